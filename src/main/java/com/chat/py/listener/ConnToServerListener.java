/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.chat.py.listener;

public interface ConnToServerListener {
}
