// Stand-in for Google Play services' ConnectionResult (the Play services host is absent here): why a
// GoogleApiClient could not connect.
package playservices;

public class ConnectionFailure {
    private final int errorCode;

    public ConnectionFailure(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "ConnectionFailure{errorCode=" + errorCode + "}";
    }
}
