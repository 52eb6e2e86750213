/*
 * An immutable pair of name and version. It overrides neither equals nor hashCode, so a set treats
 * two instances with the same values as different.
 */
package app.heartbeat;

/**
 * A library's name and version, as in "name/version".
 */
public final class LibraryVersion {
    private final String libraryName;
    private final String version;

    public LibraryVersion(String libraryName, String version) {
        this.libraryName = libraryName;
        this.version = version;
    }

    public String getLibraryName() {
        return libraryName;
    }

    public String getVersion() {
        return version;
    }
}
