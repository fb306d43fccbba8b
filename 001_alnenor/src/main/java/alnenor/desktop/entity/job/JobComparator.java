/*
 * Orders jobs by one of three keys chosen when the comparator is built: name ascending, creation
 * date newest first, or due date ascending with undated jobs first.
 */
package alnenor.desktop.entity.job;

import java.util.Comparator;

public class JobComparator implements Comparator< JobEntity > {
	private JobComparatorType comparatorType;
	
	public enum JobComparatorType {
		NAME,
		CREATED_DATE,
		DUE_DATE
	};
	
	public JobComparator( JobComparatorType comparatorType ) {
		this.comparatorType = comparatorType;
	}

	@Override
	public int compare( JobEntity o1, JobEntity o2 ) {
		if( comparatorType == JobComparatorType.NAME ) {
			return compareName( o1 , o2 );
		} else if ( comparatorType == JobComparatorType.CREATED_DATE) {
			return compareCreatedDate( o1, o2);
		} else if( comparatorType == JobComparatorType.DUE_DATE ) {
			return compareDueDate( o1, o2);
		}
		// Reached only when comparatorType is null, which makes every pair compare equal.
		return 0;
	}

	private int compareName( JobEntity o1, JobEntity o2) {
		return o1.getName().compareTo( o2.getName() );
	}
	
	private int compareCreatedDate( JobEntity o1, JobEntity o2) {
		// The arguments are swapped, so later creation dates sort first.
		return o2.getCreatedDate().compareTo( o1.getCreatedDate() );
	}
	
	private int compareDueDate( JobEntity o1, JobEntity o2) {
		if ( o1.getDueDate() == null ) {
			// Jobs without a due date sort before dated ones, and two undated jobs tie.
			return o2.getDueDate() == null ? 0 : -1;
		}
		if ( o2.getDueDate() == null ) {
			return 1;
		}
		return o1.getDueDate().compareTo( o2.getDueDate() );
	}
}
