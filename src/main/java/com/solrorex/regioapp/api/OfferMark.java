package com.solrorex.regioapp.api;

/**
 * Identifier for being a view or use of an offer.
 *
 */
public class OfferMark {
	
	private final String type;

	public OfferMark(String type) {
		this.type = type;
	}

	/**
	 * Serialized as {"type": ...}, and Gson skips these static constants.
	 */
	public static final OfferMark VIEWED = new OfferMark("view");
	public static final OfferMark USED = new OfferMark("use");
}
