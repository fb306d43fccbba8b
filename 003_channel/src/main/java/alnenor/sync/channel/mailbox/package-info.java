/**
 * Makes the mailbox channel namespace the JAXB default for this package.
 */
@XmlSchema(namespace = "http://mailbox.channel.sync.alnenor/")
package alnenor.sync.channel.mailbox;

import javax.xml.bind.annotation.XmlSchema;
