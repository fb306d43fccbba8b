/*
 * Shows a read-only dialog comparing a job's quote total with its billed plus unbilled entries,
 * then breaks the line-item totals down by kind. All figures are computed once in initComponents
 * from the JobEntity passed to the constructor, and the rows are laid out in a label and
 * right-aligned value grid. A refresh that does not come from the parent re-shows the dialog, and
 * a Close button hides and disposes it.
 */
package alnenor.desktop.view.popup.job;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import alnenor.common.util.Formats;
import alnenor.desktop.component.SButton;
import alnenor.desktop.component.SRefreshableDialog;
import alnenor.desktop.entity.job.JobEntity;
import alnenor.desktop.entity.job.QuoteEntity;
import alnenor.desktop.entity.lineitem.LineItemEntity;
import alnenor.desktop.entity.lineitem.LineItemProductEntity;
import alnenor.desktop.entity.lineitem.LineItemServiceEntity;
import alnenor.desktop.entity.lineitem.LineItemSuppInvEntity;
import alnenor.desktop.entity.lineitem.LineItemTimeEntity;
import alnenor.desktop.view.AlnenorActionListener;
import alnenor.desktop.view.util.GridBagUtil;
import alnenor.desktop.view.util.UIPainter;

public class JobSummaryPopup extends SRefreshableDialog {

	/**
	 * Job whose totals are shown. It is read by initComponents and never replaced.
	 */
	private JobEntity	job;

	public JobSummaryPopup ( JFrame owner, JobEntity job ) {
		super ( owner, "Job Summary (so far)" );

		this.job = job;

		// Must run after job is assigned, since every value in the layout is read from it.
		initComponents ();
	}

	@Override
	protected void initComponents () {

		contentPane.setLayout ( new GridBagLayout () );

		JLabel label;

		// The quote may be null, so both quote-based rows guard against it.
		QuoteEntity quote = job.getQuoteId ();
		// Quote

		label = new JLabel ( "Quote total" );
		label.setFont ( label.getFont ().deriveFont ( Font.BOLD ) );
		contentPane.add ( label, GridBagUtil.setConstraints ( 5, 0, 0 ) );

		label = new JLabel ( "n/a", SwingConstants.RIGHT );
		// A null quote, or a quote total of zero or less, shows "n/a" both here and in the
		// over/under row.
		if ( quote != null && quote.getTotal ().compareTo ( BigDecimal.ZERO ) > 0 )
			label = new JLabel ( Formats.CURRENCY_FORMAT.format ( quote.getTotal () ), SwingConstants.RIGHT );
		contentPane.add ( label, GridBagUtil.setConstraints ( 7, 1, 0 ) );

		label = new JLabel ( "Billed & unbilled entries" );
		label.setFont ( label.getFont ().deriveFont ( Font.BOLD ) );
		contentPane.add ( label, GridBagUtil.setConstraints ( 5, 0, 1 ) );

		// Billed plus unbilled, e.g. 600.00 + 250.00 shows 850.00.
		label = new JLabel ( Formats.CURRENCY_FORMAT.format ( job.getBilledTotal ().add ( job.getUnbilledTotal () ) ), SwingConstants.RIGHT );
		contentPane.add ( label, GridBagUtil.setConstraints ( 7, 1, 1 ) );

		label = new JLabel ( "Over or under quote" );
		label.setFont ( label.getFont ().deriveFont ( Font.BOLD ) );
		contentPane.add ( label, GridBagUtil.setConstraints ( 5, 0, 2 ) );

		label = new JLabel ( "n/a", SwingConstants.RIGHT );
		if ( quote != null && quote.getTotal ().compareTo ( BigDecimal.ZERO ) > 0 ) {
			// Quote minus billed minus unbilled. With a quote of 1000.00, 600.00 billed and 250.00
			// unbilled this gives 150.00 (positive means under the quote), while 1100.00 spent
			// would give -100.00.
			BigDecimal diff = quote.getTotal ().subtract ( job.getBilledTotal () ).subtract ( job.getUnbilledTotal () );
			label = new JLabel ( Formats.CURRENCY_FORMAT.format ( diff ), SwingConstants.RIGHT );
		}
		contentPane.add ( label, GridBagUtil.setConstraints ( 7, 1, 2 ) );

		JPanel linePanel = new JPanel ();
		linePanel.setBackground ( UIPainter.MAIN_GREEN );
		// Keeps the default width but forces a 1px height so the green panel draws as a divider
		// line.
		linePanel.setPreferredSize ( new Dimension ( linePanel.getPreferredSize ().width, 1 ) );
		contentPane.add ( linePanel, GridBagUtil.setConstraints ( 6, 0, 3, 2, 1 ) );

		BigDecimal time = BigDecimal.ZERO;
		BigDecimal service = BigDecimal.ZERO;
		BigDecimal product = BigDecimal.ZERO;
		BigDecimal suppInv = BigDecimal.ZERO;

		// Sums line totals by runtime type into four buckets. The instanceof chain takes the first
		// match, and items of any other type are left out of every bucket.
		for ( LineItemEntity item : job.getLineItemEntityCollection () ) {
			if ( item instanceof LineItemTimeEntity )
				time = time.add ( ( (LineItemTimeEntity) item ).getLineTotal () );
			else if ( item instanceof LineItemServiceEntity )
				service = service.add ( ( (LineItemServiceEntity) item ).getLineTotal () );
			else if ( item instanceof LineItemProductEntity )
				product = product.add ( ( (LineItemProductEntity) item ).getLineTotal () );
			else if ( item instanceof LineItemSuppInvEntity )
				suppInv = suppInv.add ( ( (LineItemSuppInvEntity) item ).getLineTotal () );
		}

		contentPane.add ( new JLabel ( "Time" ), GridBagUtil.setConstraints ( 5, 0, 4 ) );
		contentPane.add ( new JLabel ( Formats.CURRENCY_FORMAT.format ( time ), SwingConstants.RIGHT ), GridBagUtil.setConstraints ( 7, 1, 4 ) );

		contentPane.add ( new JLabel ( "Services" ), GridBagUtil.setConstraints ( 5, 0, 5 ) );
		contentPane.add ( new JLabel ( Formats.CURRENCY_FORMAT.format ( service ), SwingConstants.RIGHT ), GridBagUtil.setConstraints ( 7, 1, 5 ) );

		contentPane.add ( new JLabel ( "Products" ), GridBagUtil.setConstraints ( 5, 0, 6 ) );
		contentPane.add ( new JLabel ( Formats.CURRENCY_FORMAT.format ( product ), SwingConstants.RIGHT ), GridBagUtil.setConstraints ( 7, 1, 6 ) );

		contentPane.add ( new JLabel ( "Supplier invoices" ), GridBagUtil.setConstraints ( 5, 0, 7, 10 ) );
		contentPane.add ( new JLabel ( Formats.CURRENCY_FORMAT.format ( suppInv ), SwingConstants.RIGHT ), GridBagUtil.setConstraints ( 7, 1, 7, 10 ) );

		JPanel buttonPanel = setupButtonPanel ();
		buttonPanel.setAlignmentX ( Component.LEFT_ALIGNMENT );
		contentPane.add ( buttonPanel, GridBagUtil.setConstraints ( 7, 1, 8 ) );
	}

	/**
	 * Re-shows the dialog only when the refresh is not driven by the parent. A parent-driven
	 * refresh does nothing here.
	 */
	@Override
	public void refresh ( boolean fromParent ) {
		if ( !fromParent )
			showDialog ( fromParent );
	}

	private JPanel setupButtonPanel () {
		JPanel container = new JPanel ();
		container.setOpaque ( false );
		container.setLayout ( new BoxLayout ( container, BoxLayout.X_AXIS ) );
		final SButton closeBtn = new SButton ( "Close" );
		// Hides the dialog and then disposes it, which releases its native window resources.
		closeBtn.addActionListener ( new AlnenorActionListener ( null ) {

			@Override
			public void actionPerformed ( ActionEvent e ) {
				JobSummaryPopup.this.setVisible(false);
				JobSummaryPopup.this.dispose();
			}
		} );
		// Leading glue pushes the button to the right edge, and the trailing strut leaves an 8px
		// margin.
		container.add ( Box.createHorizontalGlue () );
		container.add ( closeBtn );
		container.add ( Box.createHorizontalStrut ( 8 ) );
		return container;
	}

}
