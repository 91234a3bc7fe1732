// Stand-in for SMSSDK's obfuscated listener d: a(code) gets the verification code read from an incoming SMS.
package cn.smssdk;

public interface d {
	void a(String code);
}
