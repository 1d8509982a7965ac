/*
 * Extends the subscription package with a hero list and a message.
 */
package com.talvovex.slark.dynamic.model;

public class HeroSubscriptionsText extends SubscriptionsText.SubscriptionsPackageText {
    
    public String[] heroes;
    
    public String message;
    
}
