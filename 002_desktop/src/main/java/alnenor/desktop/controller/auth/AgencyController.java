/*
 * Changes the logo on the stored agency record and reports the outcome as text on the supplied
 * label. Removal asks for confirmation on the calling thread. It then clears the logo on a new
 * thread, merges the agency and refreshes the header and the given panel. Upload does the same
 * after reading the chosen file; an image taller than the logo height is first scaled down to that
 * height in proportion and re-encoded as PNG. Both show a progress dialog and hide it in a finally
 * block.
 */
package alnenor.desktop.controller.auth;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import alnenor.desktop.component.SPanel;
import alnenor.desktop.entity.agency.AgencyEntity;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.view.popup.GenericProcessingDialog;
import alnenor.desktop.view.top.HeaderPanel;

public class AgencyController
{

    /**
     * Maximum stored logo height in pixels. Images at or below it are saved as the file's original
     * bytes, not re-encoded.
     */
    private static final int LOGO_HEIGHT = 40;

    public static void removeLogo(final SPanel panel, final JLabel errorMessages, final JFrame frame)
    {
	Object[] options =
	{ "Cancel", "Yes" };
	// The options are ordered Cancel, Yes, so the returned index 1 means Yes, and Cancel is the
	// default button.
	int n = JOptionPane.showOptionDialog(frame, "Are you sure you want to remove the current logo?", "Confirmation",
		JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
	// only "Yes" goes on; "Cancel" and closing the dialog keep the logo
	if (n != 1)
	{
	    return;
	}

	(new Thread() {

	    @Override
	    public void run()
	    {
		GenericProcessingDialog.showProgress(frame, "Removing logo ...");
		try
		{
		    AlnenorPersistenceManager spm = AlnenorPersistenceManager.getInstance();
		    AgencyEntity agency = spm.getAgency();
		    agency.setLogo(null);
		    spm.merge(agency);

		    HeaderPanel.getInstance().refresh(false);

		    panel.refresh(false);

		    errorMessages.setText("The logo has been removed");
		} catch (Exception ex)
		{
		    errorMessages.setText("Logo removing failed. You can try it later.");
		} finally
		{
		    GenericProcessingDialog.hideProgress();
		}

	    }

	}).start();
    }

    public static void uploadLogo(final SPanel panel, final JLabel errorMessages, @SuppressWarnings("hiding") final File file,
	    final JFrame frame)
    {

	(new Thread() {

	    @Override
	    public void run()
	    {
		GenericProcessingDialog.showProgress(frame, "Saving logo ...");

		FileInputStream fis = null;
		try
		{
		    fis = new FileInputStream(file);

		    byte[] bytes = new byte[fis.available()];
		    fis.read(bytes);
		    ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		    BufferedImage bsrc = ImageIO.read(bais);
		    // Example: a 200×80 image gets a 100×40 ARGB canvas and a uniform scale of 0.5, which
		    // keeps the aspect ratio. Integer division truncates the new width.
		    if (bsrc.getHeight() > LOGO_HEIGHT)
		    {
			BufferedImage bdest = new BufferedImage(bsrc.getWidth() * LOGO_HEIGHT / bsrc.getHeight(),
				LOGO_HEIGHT, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = bdest.createGraphics();
			AffineTransform at = AffineTransform.getScaleInstance((double) LOGO_HEIGHT / bsrc.getHeight(),
				(double) LOGO_HEIGHT / bsrc.getHeight());
			g.drawRenderedImage(bsrc, at);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ImageIO.write(bdest, "PNG", baos);
			baos.flush();
			bytes = baos.toByteArray();
		    }

		    saveImage(bytes);

		    HeaderPanel.getInstance().refresh(false);

		    panel.refresh(false);

		    errorMessages.setText("The logo has been uploaded");
		} catch (Exception ex)
		{
		    errorMessages
			    .setText("Logo upload failed. Please ensure the logo is the right format and size.");
		} finally
		{
		    try
		    {
			if (fis != null)
			{
			    fis.close();
			}
		    } catch (Exception ex)
		    {

		    }
		    GenericProcessingDialog.hideProgress();
		}
	    }

	    // Runs on the upload thread and stores either the scaled PNG bytes or the untouched file
	    // bytes.
	    private void saveImage(byte[] imgBytes) throws Exception
	    {
		AlnenorPersistenceManager spm = AlnenorPersistenceManager.getInstance();
		AgencyEntity agency = spm.getAgency();
		agency.setLogo(imgBytes);
		spm.merge(agency);
	    }

	}).start();
    }
}
