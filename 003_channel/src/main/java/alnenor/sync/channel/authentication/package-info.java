/**
 * Sets the default XML namespace for this package's JAXB-bound types and elements.
 */
@XmlSchema(namespace = "http://authentication.channel.sync.alnenor/")
package alnenor.sync.channel.authentication;

import javax.xml.bind.annotation.XmlSchema;
