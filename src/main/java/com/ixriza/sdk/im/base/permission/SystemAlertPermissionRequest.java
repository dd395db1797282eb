/*
 * Immutable value built by Builder; SystemAlertPermissionManager shows its one string as the
 * dialog message, so it holds rationale text.
 */
package com.ixriza.sdk.im.base.permission;

public class SystemAlertPermissionRequest {

	private String permission;
	
	public String getPermission() {
		return permission;
	}

	private SystemAlertPermissionRequest(Builder builder) {
		this.permission = builder.permission;
	}

	public static class Builder{
		
		String permission;
		
		public Builder setPermission(String permission) {
			this.permission = permission;
			return this;
		}
		
		public SystemAlertPermissionRequest build(){
			return new SystemAlertPermissionRequest(this);
		}
	}
}
