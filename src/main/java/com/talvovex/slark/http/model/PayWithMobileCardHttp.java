/*
 * Wraps one mobile card payment record with a messenger string, money as a Float, type,
 * transaction id and amount; it has no ErrorableHttp parent.
 */
package com.talvovex.slark.http.model;

/**
 * Model class used for HttpInterface
 */
public class PayWithMobileCardHttp {
	public MobileCardPaymentHttp payment;

	public static class MobileCardPaymentHttp {
		public String messenger;
		public Float money;
		public Integer type;
		public String transaction_id;
        public Integer amount;
	}
}
