/**
 * Gives the JAXB-mapped types in this package one shared XML namespace.
 */
@XmlSchema(namespace = "http://registration.channel.sync.alnenor/")
package alnenor.sync.channel.registration;

import javax.xml.bind.annotation.XmlSchema;
