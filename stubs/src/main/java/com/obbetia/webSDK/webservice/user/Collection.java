// Stand-in for the web-service favourites types: one favourite as the account service returns it.
package com.obbetia.webSDK.webservice.user;

public class Collection {
	public static class CollectionDomain {
		private final String rsPath;
		private final String title;

		public CollectionDomain(String rsPath, String title) {
			this.rsPath = rsPath;
			this.title = title;
		}

		public String getRsPath() {
			return rsPath;
		}

		public String getTitle() {
			return title;
		}
	}
}
