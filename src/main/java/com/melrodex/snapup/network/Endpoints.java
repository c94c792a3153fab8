/*
 * Paths appended to the server_url string resource to form request URLs; COMMENT builds the path
 * for one stylization.
 */
package com.melrodex.snapup.network;

public class Endpoints {

	public static final String SESSION = "/session";
	public static final String PRODUCTS = "/products";
	public static final String STYLIZATION = "/stylizations/";
    public static final String STYLIZATIONS = "/stylizations?hidden=false";

    public static final String COMPANIES = "/companies";
    public static final String CAMPAIGN = "/campaigns";

    /**
     * For id 42 it returns "/stylizations/42/comments".
     */
    public static String COMMENT(long stylizationId) {
        return STYLIZATION + stylizationId + "/comments";
    }
}
