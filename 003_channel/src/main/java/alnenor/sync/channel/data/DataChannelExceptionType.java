/*
 * Lists the fault categories as XML enum values; value and fromValue map each constant to and from
 * its exact name, so an unmatched string makes valueOf throw.
 */
package alnenor.sync.channel.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "dataChannelExceptionType")
@XmlEnum
public enum DataChannelExceptionType {

    UNKNOWN,
    SESSION_MANAGEMENT_ERROR,
    IDENTITY_MANAGEMENT_ERROR,
    TRANSACTION_ERROR;

    public String value() {
        return name();
    }

    public static DataChannelExceptionType fromValue(String v) {
        return valueOf(v);
    }

}
