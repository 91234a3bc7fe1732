/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.jalvotia.carpoolingapp.bean;

public class City {

}
