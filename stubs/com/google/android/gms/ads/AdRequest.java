// Stand-in for Google's ad request, whose library is not served here: it carries nothing, as the AdView stand-in shows no ad.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
