/**
 * Binds this package's JAXB types to the data channel's XML namespace.
 */
@XmlSchema(namespace = "http://data.channel.sync.alnenor/")
package alnenor.sync.channel.data;

import javax.xml.bind.annotation.XmlSchema;
