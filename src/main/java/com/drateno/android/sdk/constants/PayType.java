/*
 * Enumerates payment channels, each with a label and an integer code.
 */
package com.drateno.android.sdk.constants;

public enum PayType {

	wechat("微信支付", 1),
	alipay("支付宝", 2),
	channel("渠道支付", 3),
	carriers("短信支付", 4);


	PayType(String name,int val) {
		this.name = name;
		this.value = val;
	}
	
	/**
	 * Unknown codes such as 0 fall back to channel, never null.
	 */
	public static PayType getEntry(int val){
		for (PayType entry : PayType.values()) {
			if(val != entry.val()){
				continue;
			}
			return entry;
		}
		return channel;
	}
	
	public int val(){
		return value;
	}
	
	public String getName(){
		return name;
	}

	private int value;
	private String name;
}
