/*
 * Stand-in for the RongCloud IM library's conversation model (io.rong.imlib.model.Conversation):
 * the conversation types and the names they take in a conversation URI.
 */
package io.rong.imlib.model;

public class Conversation {

	public enum ConversationType {
		PRIVATE("private");

		private final String name;

		ConversationType(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
