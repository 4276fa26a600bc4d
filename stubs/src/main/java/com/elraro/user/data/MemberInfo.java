// Stand-in for the account service's favourite entry.
package com.elraro.user.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MemberInfo implements Serializable {
	public String icon;
	public String name;
	public String type;
	public String uri;
	public Map<String, String> extra = new HashMap<String, String>();
}
