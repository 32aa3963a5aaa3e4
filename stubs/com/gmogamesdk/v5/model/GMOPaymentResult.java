// Stand-in for the game SDK's payment result.
package com.gmogamesdk.v5.model;

public class GMOPaymentResult {
}
