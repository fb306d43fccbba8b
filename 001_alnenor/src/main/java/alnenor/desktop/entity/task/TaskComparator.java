/*
 * Orders TaskEntity objects for sorting by the TaskComparatorType given at construction. With
 * DUE_TIME it compares due timestamps and places undated tasks ahead of dated ones.
 */
package alnenor.desktop.entity.task;

import java.util.Comparator;

public class TaskComparator implements Comparator<TaskEntity> {

    public TaskComparator(TaskComparatorType _comparatorType) {
        this.comparatorType = _comparatorType;
    }

    @Override
    public int compare(TaskEntity o1, TaskEntity o2) {

        // Any other type, including a null one, ranks every pair as equal.
        if (comparatorType == TaskComparatorType.DUE_TIME) {
            return compareDueTime(o1, o2);
        }
        else {
            return 0;
        }
    }

    private int compareDueTime(TaskEntity o1, TaskEntity o2) {
        // Two nulls give 0, null against a date gives -1, and a date against null gives 1.
        if (o1.getDueTimestamp() == null) {
            return o2.getDueTimestamp() == null ? 0 : -1;
        }
        if (o2.getDueTimestamp() == null) {
            return 1;
        }
        return o1.getDueTimestamp().compareTo(o2.getDueTimestamp());
    }

    public static enum TaskComparatorType {
        DUE_TIME;
    }

    private TaskComparatorType comparatorType;
}
