package BelteMex;

public class LicenseMessages extends ExceptionFactory {
}
