/*
 * Reply that declares no fields of its own, so only BaseResponse's fields are parsed.
 */
package com.garrelor.money.android.api;

public class ShoutuResponse extends BaseResponse {

}
