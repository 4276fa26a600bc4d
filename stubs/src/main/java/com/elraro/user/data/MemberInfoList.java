// Stand-in for the account service's page of favourites.
package com.elraro.user.data;

import com.obbetia.webSDK.webservice.user.Collection.CollectionDomain;

import java.util.ArrayList;
import java.util.List;

public class MemberInfoList {
	public List<CollectionDomain> curPage = new ArrayList<CollectionDomain>();
}
