/*
 * Defines a purchase API in which purchase reports through a PurchaseResult. That result is a
 * CodeTask carrying whether the purchase succeeded, the PurchaseStep at which it failed, the order
 * id and both product ids. consumeProductsInInventory asks a maker for one CodeTask per pair of
 * product ids.
 */
package com.talvovex.jarvis.platform.shared;

import com.talvovex.jarvis.core.CodeTask;
import com.talvovex.jarvis.core.CodeExecutor;

public interface JPurchaseHelper {
	void purchase(String string, PurchaseResult result);
	void consumeProductsInInventory(JProductInInventoryCosumerMaker maker);
	interface JProductInInventoryCosumerMaker {
		CodeTask make(String gp_productid, String client_productid);
	}
	enum PurchaseStep {
		StepPlatform,
		StepVerify,
		StepConsume		
	}
	abstract class PurchaseResult extends CodeTask {
		public boolean success;
		public PurchaseStep failReason;
		public String orderId;
		public String GP_productid;
		public String client_productid;
		public boolean internalVerifyProductID;
		
		public PurchaseResult(CodeExecutor executor) {
			super(executor);
			// Starts as a failure with no step named, no order id and empty product ids.
			success = false;
			failReason = null;
			orderId = null;
			GP_productid = "";
			client_productid = "";
			internalVerifyProductID = true;
		}		
	}
	/**
	 * Another name of PurchaseResult.
	 */
	abstract class PurchaseHandler extends PurchaseResult {
		public PurchaseHandler(CodeExecutor executor) {
			super(executor);
		}
	}
}
