package com.jalvotia.carpoolingapp.chat;

import org.jivesoftware.smack.packet.Packet;

/**
 * 处理收到的包
 *
 */
public interface IPackageHandler {

	/**
	 * 处理收到的包
	 * 
	 * @param packet
	 */
	public void processPackage(Packet packet);

}
