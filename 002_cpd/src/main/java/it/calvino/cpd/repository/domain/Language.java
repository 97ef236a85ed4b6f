/*
 * Lists exam languages, each with a two-letter code, a choosable flag and a text direction.
 */
package it.calvino.cpd.repository.domain;

public enum Language {
	/**
	 * The first four constants are choosable; all others are not.
	 */
	INGLESE("EN", true), 
	TEDESCO("DE", true), 
	FRANCESE("FR", true), 
	SPAGNOLO("ES", true), 	
	ITALIANO("IT", false), 
	PORTOGHESE("PT", false), 
	CINESE("ZH", false), 
	ARABO("AR", false, Direction.RTL),
	RUSSO("RU", false),
	GIAPPONESE("JP", false);
	
	private final String code;
	/**
	 * Boxed Boolean, but every constant sets it explicitly, so it is never null here.
	 */
	private final Boolean choosable;
	private final Direction direction;
	
	public static enum Direction {
		LTR, RTL;
	}
	
	Language(String code, Boolean choosable, Direction direction) {
		this.code = code;
		this.choosable = choosable;
		this.direction = direction;
	}
	
	/**
	 * Shortcut that defaults the direction to LTR; only ARABO passes RTL.
	 */
	Language(String code, Boolean choosable) {
		this(code, choosable, Direction.LTR);
	}
	
	public String getCode() {
		return code;
	}
	
	public Boolean getChoosable() {
		return choosable;
	}
	
	public Direction getDirection() {
		return direction;
	}
}
