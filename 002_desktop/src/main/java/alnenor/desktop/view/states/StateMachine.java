package alnenor.desktop.view.states;

import java.util.Stack;

/**
 * Tracks a current state, the states allowed next and a stack of earlier states; 0 means no state
 * set yet.
 */
public class StateMachine {
	/**
	 * Stack to keep track of the view history 
	 */
	private Stack history = new Stack();
	
	/**
	 * Allowed list of next states
	 */
	public byte[] nextStates = null;
	
	/**
	 * Current state for this machine
	 */
	public byte currentState = 0;
	
	/**
	 * Operation associated with state transition
	 */
	public int operation = -1;
	
	private static StateMachine instance = null;
	
	public StateMachine() {
	}
	
	public void setNextStates( byte[] states) {
		this.nextStates = states;
	}
	
	public void clearNextStates() {
		this.nextStates = null;		
	}
	
	/* Transition to the next state
	 * the consumed state is removed from the front of nextStates
	 */
	public int transitionState(boolean addHistory) throws Exception {
	
		// Throws NullPointerException if nextStates is null, and ArrayIndexOutOfBoundsException if
		// it is empty.
		Integer oldState = new Integer(currentState);
		if (nextStates[0] > 0) {
			// Save this state in the history stack
			if(addHistory)
				history.push(oldState);

			// Set the next state
			currentState = nextStates[0];

			// Each call uses up one entry, so a sequence of next states is followed in order.
			byte[] newNextStates = new byte[nextStates.length - 1];
			System.arraycopy(nextStates, 1, newNextStates, 0, newNextStates.length);
			nextStates = newNextStates;

		} else {
			throw new Exception("Invalid state value");
		}
		return currentState;
	}

	/**
	 * Picks one branch out of nextStates, then clears them; history is pushed before the check, so
	 * an invalid choice still adds an entry.
	 */
	public int transitionMultiPathStates(int selected) throws Exception {
		
		Integer oldState = new Integer(currentState);

		// Save this state in the history stack
		history.push(oldState);

		if (nextStates[selected] > 0) {
			// Set the next state
			currentState = nextStates[selected];
			clearNextStates();
		} else {
			throw new Exception("invalid state value");
		}
		return currentState;
	}

	/* Empty the entire history
	 */
	public void emptyHistory() {
		history.clear();
	}

	/* Move back by numStates. 
	 * Note, that this method is popping and setting the next state 
	 */
	public void goBack(int numStates) {
		// Move the states
		for(int i=0; i<numStates; i++) {
			// Each pop overwrites nextStates, so only the last popped state remains as the single
			// next state; more pops than history throws EmptyStackException.
			nextStates = new byte[] {((Integer)history.pop()).byteValue()};
		}
	}

	/* Move back to a specific state. 
	 * Note, that this method is popping but not setting the next state 
	 */
	public void goBackTo(byte target) {
		byte current = -1;
		int size = history.size();
		// Move the states
		for(int i=0; i<size; i++) {
			if (current != target )
				current = ((Integer)history.pop()).byteValue();
			else
				break;
		}
		if (current != target)
			current = target;
		currentState = current;
	}
	
}
