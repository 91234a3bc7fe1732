package com.jalvotia.carpoolingapp.bean;

/**
 * 省份
 * 
 */

public class Province {

}
