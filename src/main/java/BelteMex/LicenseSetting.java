package BelteMex;

/** The values a licence activation can be given instead of prompting for them. */
public enum LicenseSetting {
	NAME, EMAIL, TRIAL, PRODUCT_KEY
}
