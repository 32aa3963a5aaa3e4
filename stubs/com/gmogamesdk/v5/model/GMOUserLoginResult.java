// Stand-in for the game SDK's signed-in user.
package com.gmogamesdk.v5.model;

@lombok.Value
public class GMOUserLoginResult {
    String userId;
    String accessToken;
}
