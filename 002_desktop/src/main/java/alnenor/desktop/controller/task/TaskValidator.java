/*
 * Holds the form input for creating or editing a task and normalises it through FieldUtil before
 * AddTaskTask or EditTaskTask read it. One constructor sets the job and leaves the task null
 * (create); the other sets the task and leaves the job null (edit). Callers must therefore use the
 * getter that matches the mode. validate replaces name, description and due date with what
 * FieldUtil returns, and wraps any failure in InputValidationException.
 */
package alnenor.desktop.controller.task;

import java.util.Collection;
import java.util.Date;

import alnenor.common.enums.TaskStatus;
import alnenor.common.util.FieldUtil;
import alnenor.desktop.controller.common.InputValidationException;
import alnenor.desktop.controller.common.AlnenorDataValidator;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.staff.StaffEntity;
import alnenor.desktop.entity.task.TaskEntity;

public class TaskValidator implements AlnenorDataValidator {
	private TaskEntity task;									//When Editing Mode
	private JobEntity job;										//When Create mode
	private String name;
	private String desc;
	private TaskStatus status;
	private Date dueDate;
	private Collection<StaffEntity> staffs;
	
	public TaskValidator(JobEntity selectedJob, String name, String desc,
			TaskStatus status, Date dueDate, Collection<StaffEntity> staffs) {
		this.job = selectedJob;
		this.name = name;
		this.desc = desc;
		this.status = status;
		this.dueDate = dueDate;
		this.staffs = staffs;
	}

	public TaskValidator(TaskEntity task, String name, String desc,
			TaskStatus status, Date dueDate, Collection<StaffEntity> staffs) {
		super();
		this.task = task;
		this.name = name;
		this.desc = desc;
		this.status = status;
		this.dueDate = dueDate;
		this.staffs = staffs;
	}

	@Override
	public boolean validate() throws InputValidationException {
		// Checks run in field order and stop at the first failure, whose message becomes the
		// exception text.
		this.validateName();
		this.validateDesc();
		this.validateStatus();
		this.validateDueDate();
		this.validateStaff();
		return true;
	}

	@Override
	public boolean validateEdit() throws InputValidationException {
		// Editing applies the same checks as creating.
		return this.validate();
	}

	public void validateName() throws InputValidationException {
		try {
			// The value FieldUtil returns replaces the raw input, so getters give the normalised
			// form only after validate has run.
			this.name = (String) FieldUtil.validate(TaskEntity.class, "name", this.name, "Task Title");
		} catch(Exception ex) {
			// Only the message is carried over; the original exception is not attached as a cause.
			throw new InputValidationException(ex.getMessage());
		}
	}

	public void validateDesc() throws InputValidationException {
		try {
			this.desc = (String) FieldUtil.validate(TaskEntity.class, "description", this.desc, "Description");
		} catch(Exception ex) {
			throw new InputValidationException(ex.getMessage());
		}
	}

	public void validateStatus() throws InputValidationException {
	}
	
	private void validateDueDate() throws InputValidationException {
		try {
			this.dueDate = (Date) FieldUtil.validate(TaskEntity.class, "dueTimestamp", this.dueDate, "Start Date");
		} catch(Exception ex) {
			throw new InputValidationException(ex.getMessage());
		}
	}

	public void validateStaff() throws InputValidationException {
	}
	
	public TaskEntity getTask() {
		return task;
	}

	public JobEntity getJob() {
		return job;
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	/**
	 * Converts the enum to its byte value; a null status makes this throw NullPointerException.
	 */
	public byte getStatus() {
		return status.value();
	}

	public Date getDueDate() {
		return dueDate;
	}

	/**
	 * Returned as held; both tasks loop over it, so it must be non-null when they run.
	 */
	public Collection<StaffEntity> getStaffs() {
		return staffs;
	}
}
