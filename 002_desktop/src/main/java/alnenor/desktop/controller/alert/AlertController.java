/*
 * Runs alert actions off the calling thread. The two mark methods change each given job in memory,
 * turn every job into a MERGE action and save them all in one batch update while a progress dialog
 * is shown, then ask the supplied pane to refresh. startupApp hides the alert frame behind a
 * loading splash, can store the ShowAlert status as 0, and opens the main frame; it closes the
 * alert frame whether or not that succeeds. showJobalerts opens a modal alert popup for a list of
 * jobs.
 */
package alnenor.desktop.controller.alert;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import alnenor.common.enums.JobStatus;
import alnenor.common.util.QueryActionType;
import alnenor.desktop.component.Refreshable;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.EntityAction;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.popup.GenericProcessingDialog;
import alnenor.desktop.view.popup.alert.AlertPopup;
import alnenor.desktop.view.splash.SplashWindow;
import alnenor.desktop.view.top.AlertFrame;
import alnenor.desktop.view.util.UIPainter;

public class AlertController
{

    /**
     * Sets each job's status to the ACTIVE value. An empty list still makes one batchUpdate call
     * with no actions. Errors go to Main.handleAppError, and the refresh runs even after a failure
     * because it comes after the finally block.
     */
    public static void markAsActive(final List<JobEntity> jobs, final JFrame owner, final Refreshable refreshPane)
    {

	(new Thread() {

	    @Override
	    public void run()
	    {
		GenericProcessingDialog.showProgress(owner, "Marking jobs ...");
		try
		{
		    List<EntityAction> actions = new ArrayList<>();
		    EntityAction action;
		    for (JobEntity job : jobs)
		    {
			job.setStatus(JobStatus.ACTIVE.value());
			action = new EntityAction(QueryActionType.MERGE, job);
			actions.add(action);
		    }
		    AlnenorPersistenceManager.getInstance().batchUpdate(actions);
		} catch (Exception ex)
		{
		    Main.handleAppError(owner, ex);
		} finally
		{
		    GenericProcessingDialog.hideProgress();
		}

		refreshPane.refresh(false);
	    }

	}).start();

    }

    public static void markAsIgnore(final List<JobEntity> jobs, final JFrame owner, final Refreshable refreshPane)
    {
	(new Thread() {

	    @Override
	    public void run()
	    {
		GenericProcessingDialog.showProgress(owner, "Updating jobs ...");
		try
		{
		    List<EntityAction> actions = new ArrayList<>();
		    EntityAction action;
		    for (JobEntity job : jobs)
		    {
			// Same flow as markAsActive, but it sets the alert-ignore flag instead of the status.
			job.setAlertIgnore(true);
			action = new EntityAction(QueryActionType.MERGE, job);
			actions.add(action);
		    }
		    AlnenorPersistenceManager.getInstance().batchUpdate(actions);
		} catch (Exception ex)
		{
		    Main.handleAppError(owner, ex);
		} finally
		{
		    GenericProcessingDialog.hideProgress();
		}

		refreshPane.refresh(false);
	    }

	}).start();
    }

    /**
     * With noAlert true, ShowAlert is stored as 0 before the main frame opens. The splash is
     * disposed and the alert frame closed in the finally block, so both also happen when startup
     * fails and handleInitError runs.
     */
    public static void startupApp(final boolean noAlert, final AlertFrame frame)
    {
	(new Thread() {

	    @Override
	    public void run()
	    {
		frame.setVisible(false);
		SplashWindow.splash(UIPainter.SPLASH_LOADING.getImage());
		
		try
		{
		    if (noAlert)
		    {
			AlnenorPersistenceManager.getInstance().setAppStatus("ShowAlert", (byte) 0, null);
		    }
		    Main.showMainFrame();
		} catch (Exception ex)
		{
		    Main.handleInitError(ex);
		} finally
		{
		    SplashWindow.disposeSplash();
		    frame.closeFrame();
		}
	    }

	}).start();
    }

    public static void showJobalerts(final List<JobEntity> alertJobs)
    {
	AlertPopup popup = new AlertPopup(alertJobs);
	popup.setModal(true);
	popup.showDialog();
    }

}
