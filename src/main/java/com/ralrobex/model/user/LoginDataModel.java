/*
 * Extends BaseModel with one LoginModel payload, reached only through getData and setData.
 */
package com.ralrobex.model.user;

import com.ralrobex.model.BaseModel;

public class LoginDataModel extends BaseModel {

	private LoginModel data;

	public LoginModel getData() {
		return data;
	}

	public void setData(LoginModel data) {
		this.data = data;
	}
	

}
