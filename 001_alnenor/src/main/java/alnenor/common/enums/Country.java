package alnenor.common.enums;

/**
 * Countries offered in the country boxes. The code (three letters, the width of the country
 * columns) is what entities store. A non-empty group replaces the code when the version
 * properties and report templates are chosen; group "ot" is for countries without GST.
 */
public enum Country {
    nzl("nzl", "New Zealand", ""),
    aus("aus", "Australia", ""),
    usa("usa", "United States", "ot");

    private final String code;
    private final String countryName;
    private final String group;

    Country(String code, String countryName, String group) {
        this.code = code;
        this.countryName = countryName;
        this.group = group;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return countryName;
    }

    public String getGroup() {
        return group;
    }

    /**
     * Returns the full name, so a box holding the constant shows "New Zealand", not "nzl".
     */
    @Override
    public String toString() {
        return countryName;
    }

    /**
     * Returns null for null or an unknown code.
     */
    public static Country getCountryByCode(String code) {
        // The comparison is case-sensitive, so "NZL" is not found and gives null like any unknown
        // code.
        for (Country country : values()) {
            if (country.code.equals(code)) {
                return country;
            }
        }
        return null;
    }

    /**
     * values() returns a new array on every call, so a caller may reorder or change it without
     * touching the enum.
     */
    public static Country[] getSelectedCountries() {
        return values();
    }
}
