package com.tallaro.webappmall.uis.activity;

/**
 * Binding Alipay is saving the payout details: ID card, real name and Alipay account.
 */
public class BindZFBActivity extends SaveZiliaoActivity {
}
