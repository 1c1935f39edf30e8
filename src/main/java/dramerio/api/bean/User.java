/*
 * Holds a user's real name behind a getter and setter.
 */
package dramerio.api.bean;

public class User {

	private String real_name;

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

}
