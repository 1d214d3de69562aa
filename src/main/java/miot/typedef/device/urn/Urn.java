/*
 * Represents a colon-separated identifier of the form urn:domain:type:classType:subType:version,
 * where type is undefined, device or service. parse splits a string into these six parts, and
 * toString joins them back in the same order. equals and hashCode compare the same five fields, so
 * equal instances hash alike and work as map keys.
 */
package miot.typedef.device.urn;

public class Urn {
	
	public enum Type {
		UNDEFINED,
		DEVICE,
		SERVICE;
		
		private static final String STR_UNDEFINED = "undefined";
		private static final String STR_DEVICE = "device";
		private static final String STR_SERVICE = "service";
		
		/**
		 * Matching is exact and case-sensitive, so any other string, such as "Service", maps to
		 * UNDEFINED rather than failing.
		 */
		public static Type retrieveType(String strType) {
			if (strType.equals(STR_UNDEFINED)) {
				return UNDEFINED;
			} else if (strType.equals(STR_DEVICE)) {
				return DEVICE;
			} else if (strType.equals(STR_SERVICE)) {
				return SERVICE;
			}
			
			return UNDEFINED;
		}
		
		@Override
		public String toString() {
			String str = STR_UNDEFINED;
			
			switch (this) {
			case DEVICE:
				str = STR_DEVICE;
				break;
				
			case SERVICE:
				str = STR_SERVICE;
				break;
				
			case UNDEFINED:
			default:
				str = STR_UNDEFINED;
				break;
			}
			
			return str;
		}
	}

	private static final String URN = "urn";
	
	private String domain;
	private Type type = Type.UNDEFINED;
	private String classType;
	private String subType;
	private int version;
	
	/**
	 * This factory sets domain, type, subType and version, but leaves classType unset (null).
	 */
	public static Urn create(String domain, Type type, String subType, int version) {
		Urn urn = new Urn();
		urn.domain = domain;
		urn.type = type;
		urn.subType = subType;
		urn.version = version;
		
		return urn;
	}
	
	/**
	 * Example: "urn:x:service:c:s:2" splits into six tokens, giving type SERVICE and version 2,
	 * and returns true. With any other token count or first token, nothing changes and false is
	 * returned. If only the version is not a number, the first four fields are already overwritten
	 * when false is returned.
	 */
	public boolean parse(String str) {

		boolean isSuccess = false;
		
		String[] tokens = str.split(":");
		if ((tokens.length == 6) && (tokens[0].equals(URN))) {
			this.domain = tokens[1];
			this.type = Type.retrieveType(tokens[2]);
			this.classType = tokens[3];
			this.subType = tokens[4];
			
			try {
				this.version = Integer.valueOf(tokens[5]);
				isSuccess = true;
			} catch (NumberFormatException e) {
			}
			
		}
		
		return isSuccess;
	}
	
	public String getDomain() {
		return domain;
	}
	public void setDomain(String domain) {
		this.domain = domain;
	}
	public Type getType() {
		return type;
	}
	public void setType(Type type) {
		this.type = type;
	}
	public String getClassType() {
		return classType;
	}
	public void setClassType(String classType) {
		this.classType = classType;
	}
	public String getSubType() {
		return subType;
	}
	public void setSubType(String subType) {
		this.subType = subType;
	}
	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	
	@Override
	public String toString() {
		String str = null;
		
		// Null string fields are printed as the text "null".
		str = String.format("%s:%s:%s:%s:%s:%d", 
				URN,
				domain, 
				type.toString(), 
				classType, 
				subType, 
				version);
		
		return str;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((domain == null) ? 0 : domain.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		result = prime * result + ((classType == null) ? 0 : classType.hashCode());
		result = prime * result + ((subType == null) ? 0 : subType.hashCode());
		result = prime * result + version;
		
		return result;
	}

	@Override
	public boolean equals(Object obj) {

		boolean isEquals = false;
		
		if (obj != null && obj instanceof Urn) {
			Urn urn = (Urn)obj;
			
			isEquals = (domain == null ? urn.domain == null : domain.equals(urn.domain))
					&& (type == urn.type)
					&& (classType == null ? urn.classType == null : classType.equals(urn.classType))
					&& (subType == null ? urn.subType == null : subType.equals(urn.subType))				
					&& (version == urn.version);			
		}
		
		return isEquals;
	}

	

}
