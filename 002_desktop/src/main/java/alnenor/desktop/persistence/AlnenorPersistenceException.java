/*
 * Checked exception that carries a message string and nothing else.
 */
package alnenor.desktop.persistence;

public class AlnenorPersistenceException extends Exception{

    public AlnenorPersistenceException(String message) {
        super(message);
    }
    
}
