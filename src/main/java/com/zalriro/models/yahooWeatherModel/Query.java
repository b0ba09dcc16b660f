/*
 * Mirrors the nested JSON of a weather query reply, one class per level, decoded by matching field
 * names. Results holds either Result, with its woeid, or channel, whose item's condition gives
 * code, temperature and text. Whichever branch the reply lacks stays null, so readers must check
 * each level before going deeper.
 */
package com.zalriro.models.yahooWeatherModel;

import java.io.Serializable;

/**
 * The "query" object of a YQL reply. Its results hold a channel for a forecast and a Result for a
 * place lookup; the field names are the JSON keys.
 */
public class Query implements Serializable {

	private static final long serialVersionUID = 1L;

	private Results results;

	public Results getResults() {
		return results;
	}

	public static class Results implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * Public and capitalised because the JSON key itself is Result; renaming it breaks the
		 * decoding.
		 */
		public Result Result;
		private Channel channel;

		public Channel getChannel() {
			return channel;
		}
	}

	public static class Result implements Serializable {
		private static final long serialVersionUID = 1L;

		private String woeid;

		public String getWoeid() {
			return woeid;
		}
	}

	public static class Channel implements Serializable {
		private static final long serialVersionUID = 1L;

		private Item item;

		public Item getItem() {
			return item;
		}
	}

	public static class Item implements Serializable {
		private static final long serialVersionUID = 1L;

		private Condition condition;

		public Condition getCondition() {
			return condition;
		}
	}

	public static class Condition implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * Kept as strings exactly as received; nothing here parses the temperature.
		 */
		private String code;
		private String temp;
		private String text;

		public String getCode() {
			return code;
		}

		public String getTemp() {
			return temp;
		}

		public String getText() {
			return text;
		}
	}
}
