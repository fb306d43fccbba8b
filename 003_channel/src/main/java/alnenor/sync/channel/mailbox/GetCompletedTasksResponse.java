package alnenor.sync.channel.mailbox;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for getCompletedTasksResponse complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getCompletedTasksResponse", propOrder = {
    "_return"
})
public class GetCompletedTasksResponse {

    // BigInteger matches an unbounded XML integer; the underscore avoids the return keyword.
    @XmlElement(name = "return")
    protected List<BigInteger> _return;

    /**
     * Gets the value of the return property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the return property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getReturn().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link BigInteger }
     * 
     * 
     */
    public List<BigInteger> getReturn() {
        // Created on first access, so an empty result is an empty list and never null.
        if (_return == null) {
            _return = new ArrayList<BigInteger>();
        }
        return this._return;
    }

}
