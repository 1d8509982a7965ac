/*
 * Holds a video reward's status, coin amount, message and transaction id, all as strings. Only the
 * coin amount can change after construction, through setCoins.
 */
package com.app.pokktsdk.model;

/**
 * What a watched video earned, handed to the video delegate's onVideoGratified.
 */
public class VideoResponse {

	private String status;
	private String coins;
	private String message;
	private String transactionId;

	public VideoResponse(String status, String coins, String message, String transactionId) {
		this.status = status;
		this.coins = coins;
		this.message = message;
		this.transactionId = transactionId;
	}

	public String getStatus() {
		return status;
	}

	public String getCoins() {
		return coins;
	}

	/**
	 * This is the only setter, so the other three values stay as the constructor set them.
	 */
	public void setCoins(String coins) {
		this.coins = coins;
	}

	public String getMessage() {
		return message;
	}

	public String getTransactionId() {
		return transactionId;
	}
}
