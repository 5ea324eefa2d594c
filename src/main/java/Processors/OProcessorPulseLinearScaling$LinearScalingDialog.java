/*
 * Shows a dialog in which the user picks a counts channel and enters one raw-count value and the
 * scaled value it equals; the scale factor is scaled divided by raw. The constructor asks the
 * owning OProcessorPulseLinearScaling for the eligible channels of the parent plot dialog's data
 * set and fills the selector. initChannelComponents then sets defaults from the selected channel,
 * and applyPrefs overwrites them with any saved preferences. confirmSelection validates the input
 * and computes the factor. It stores the results in public fields and in the owner's
 * sourceChannel, saves preferences and disposes the dialog, and the owner reads those values
 * afterwards.
 */
package Processors;

import Appleseed.AppleseedFrame;
import Appleseed.DocumentSizeFilter;
import Appleseed.ODialog;
import Appleseed.OPlotDialog;
import Appleseed.OSwingUtilities;
import Appleseed.UIMessageLibrary;
import Appleseed.view.Brand;

import OLServices.ODataSet;
import OLServices.OnsetSystem;
import OLServices.channel.OChannel;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.text.AbstractDocument;
import javax.swing.text.NumberFormatter;

public class OProcessorPulseLinearScaling$LinearScalingDialog extends ODialog {
    protected ResourceBundle processorsBundle = ResourceBundle.getBundle("Processors/Processors");
    
    private AppleseedFrame frame;
    private ODataSet dataSet;
    private OPlotDialog plotDialog;
    /**
     * Replaced in confirmSelection by the time zone of the chosen channel's first sample time;
     * until then it is the default zone set in the constructor.
     */
    private SimpleDateFormat dateFormat;
    private TimeZone timeZone;
    
    /**
     * Package-visible so showDisplay can replace its label with the shortcut text; buildLayout
     * also makes it the root pane's default button.
     */
    JButton createSeriesButton = new JButton(processorsBundle.getString("create.new.series"));
    private JButton cancelButton = new JButton(processorsBundle.getString("cancel"));
    private JButton helpButton = new JButton(processorsBundle.getString("help"));
    
    /**
     * Runs parallel to channelSelector: combo entry i is the channel at index i here.
     * initChannelComponents, confirmSelection and loadDialogPreSetData all turn the selected index
     * into a channel through this list, so the two must be filled together and in the same order.
     */
    ArrayList availableChannels = new ArrayList();
    JComboBox channelSelector = new JComboBox();

    private JPanel parametersPanel = new JPanel();
    private JLabel rawLabel = new JLabel();
    private JLabel scaledLabel = new JLabel();
    private JLabel unitsLabel = new JLabel();
    private JLabel countsLabel = new JLabel();
    JTextField unitsField = new JTextField();
    JSpinner rawValueSpinner;
    /**
     * Pattern "#.#####" shows at most five decimals; initChannelComponents installs an equal
     * format and open bounds on this field's NumberFormatter.
     */
    JFormattedTextField scaledValueField = new JFormattedTextField(new DecimalFormat("#.#####"));
    private JLabel equalsLabel = new JLabel("=");
    private JLabel nameLabel = new JLabel();
    JTextField nameField = new JTextField(processorsBundle.getString("scaled"));
    JTextArea notesArea = new JTextArea(5,30);
    private JScrollPane notesScrollPane = new JScrollPane(notesArea);
    private JPanel seriesPanel = new JPanel(); 
    private JPanel headerPanel = new JPanel(); 
    private JPanel buttonPanel = new JPanel();
    
    /**
     * Result fields, filled only by confirmSelection; i_bOKClicked becomes true as its last step
     * before dispose, and process checks it to decide whether to build anything.
     */
    public boolean i_bOKClicked = false;
    public String i_strChannelName = null;
    public String i_strScaledUnits = null;
    public String i_strUserNotes = null;
    /**
     * Scaled value divided by raw value, e.g. 5.0 scaled for 2 counts gives 2.5 units per count.
     */
    public double dblScaleFactor;
    /**
     * Fallback units text used by initChannelComponents when the selected channel has no scaled
     * units.
     */
    final String defaultUnits = processorsBundle.getString("units");

    /**
     * Pixel margins around the content pane's sections; gap is the spacing between neighbouring
     * components.
     */
    private int leftInset = 14;
    private int rightInset = 14;
    private int topInset = 14;
    private int bottomInset = 14;
    private int gap = 3;
    
    /**
     * Owner processor: it supplies the channel list, the preferences node and its keys, and the
     * help icons, and it receives the chosen channel in sourceChannel.
     */
    private OProcessorPulseLinearScaling scaling;
    
    /**
     * Delegates with an empty title, no parent plot dialog and non-modal mode, so dataSet is null.
     */
    public OProcessorPulseLinearScaling$LinearScalingDialog(OProcessorPulseLinearScaling scaling) {
    	this(scaling, scaling.getAppleseedFrame(), "", null, false);
    }

    /**
     * parentDialog's data set supplies the channel list. Without it, as from the one-argument
     * constructor, there is no channel to list, and the layout error is printed below.
     */
    public OProcessorPulseLinearScaling$LinearScalingDialog(OProcessorPulseLinearScaling scaling, final AppleseedFrame frame, String strTitle, OPlotDialog parentDialog, boolean bModal)
    {
        super(frame, strTitle, bModal);
        
        this.scaling = scaling;
        
        // The returned text is discarded; the call's only effect is the MissingResourceException
        // that ResourceBundle throws if the key is absent.
        processorsBundle.getString("scaled.series");
        
        timeZone = TimeZone.getDefault();
        
        this.frame = frame;
        this.plotDialog = parentDialog;
        
        // With no parent dialog there is no data set to draw channels from.
        dataSet = (parentDialog != null ? parentDialog.getDataSet() : null);
        
        dateFormat = OSwingUtilities.getDateFormat(2);

        // Layout, packing and centering share one try, so a failure in buildLayout skips pack and
        // centering and is printed through the frame's OnsetSystem, which needs a non-null frame.
        try
        {
            buildLayout();

            pack();

            OSwingUtilities.centerWindow(this);
        }
        catch(Exception ex)
        {
            OSwingUtilities.printStackTrace(ex, frame.getOnsetSystem());
        }
       
    }
    
	
    /**
     * Order matters here: the selector is filled before initChannelComponents, which reads the
     * selected index, and applyPrefs runs last so saved values override the channel defaults.
     */
    private void buildLayout()
    {
        TitledBorder seriesTitledBorder = OSwingUtilities.createTitledBorder(processorsBundle.getString("select.data.series"));    
        seriesPanel.setBorder(seriesTitledBorder);
        seriesPanel.setLayout(new GridBagLayout());
        
        // Start Header
        headerPanel.setAlignmentX(0.0f); 
        headerPanel.setAlignmentY(0.5f); 
        headerPanel.setOpaque(true); 
        headerPanel.setRequestFocusEnabled(true); 
        headerPanel.setBackground(UIManager.getColor("Panel.background"));
        headerPanel.setLayout(new GridBagLayout());
        
        // Custom button panel to keep the button order
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 0));
        
        // The text comes from UIMessageLibrary; when OnsetSystem.isMacintosh() is true it is
        // cleared and replaced by the owner's three help icons for normal, rollover and pressed
        // states.
        helpButton.setText(UIMessageLibrary.getMessage(828));
        if (OnsetSystem.isMacintosh()) {
            helpButton.setText("");
            helpButton.setIcon(OProcessorPulseLinearScaling.HELP_PNG);
            helpButton.setRolloverIcon(OProcessorPulseLinearScaling.HELP_HOVER_PNG);
            helpButton.setPressedIcon(OProcessorPulseLinearScaling.HELP_PRESSED_PNG);
            helpButton.setBorderPainted(false);
        }
        
        // Header End
        
        // series selector part begin
        
       // reset channels (counts channels, type 15)
       availableChannels = scaling.extractAvailableChannels(dataSet, new int[] {15});        
	    	  
        // Add names of channels to dropdown
        for(int i = 0; i < availableChannels.size(); i++)
        {
            OChannel chan = (OChannel)availableChannels.get(i);
            // Entries are numbered by the channel's position in the whole data set plus one: a
            // channel at index 2 described as "Pulse" with label "Rain" shows as "3) Pulse, Rain".
            int channelIndex = scaling.getChanIndex(chan, dataSet.getChannels());
            String chanTitle = (channelIndex+1)+") "+chan.getLongDescription();

            String chanName = chan.getLabel();
            String tempName = chan.getChannelName();
            // The label falls back to the channel name when the label is null, or when it is empty
            // and a name exists; if both end up empty, only the numbered description is shown.
            if(chanName == null || (chanName.equals("") && tempName != null) )
            {
                chanName = tempName;
            }

            if(chanName != null && !chanName.equals(""))
            {
                chanTitle +=  ", " + chanName;
            }

            channelSelector.addItem(chanTitle);        
        }
        
        // series selector part end 
        
        // start parameter selector creation

        // object creation and parameter initialization
        parametersPanel.setBorder(OSwingUtilities.createTitledBorder(processorsBundle.getString("parameters")));

        rawLabel.setVisible(true);
        rawLabel.setFont(rawLabel.getFont().deriveFont(Font.BOLD));
        rawLabel.setText(processorsBundle.getString("raw"));

        scaledLabel.setVisible(true);
        scaledLabel.setFont(scaledLabel.getFont().deriveFont(Font.BOLD));
        scaledLabel.setText(processorsBundle.getString("scaled"));

        unitsLabel.setVisible(true);
        unitsLabel.setText(processorsBundle.getString("units1"));

        countsLabel.setVisible(true);

        countsLabel.setVerticalTextPosition(SwingConstants.CENTER);
        // The fixed "counts" label borrows the text field's border so it lines up visually with
        // the units field beside it.
        countsLabel.setBorder(unitsField.getBorder());

        unitsField.setVisible(true);
       
        AbstractDocument unitsDocument =
            (AbstractDocument)unitsField.getDocument();
        // DocumentSizeFilter with 10 is installed on the units text; the name field below uses 20
        // and the notes area 256.
        unitsDocument.setDocumentFilter(new DocumentSizeFilter(10)); 
        
        countsLabel.setText(processorsBundle.getString("counts"));   
        
        // Set up the spinner and scaled value entry fields.

        scaledValueField.setColumns(6);

        rawValueSpinner = new JSpinner();
        rawValueSpinner.setEnabled(true);
        
        // Needs at least one listed channel: with an empty selector the selected index is -1,
        // availableChannels.get throws, and the constructor's catch prints the error.
        initChannelComponents();
        
        // Spinner, counts label and units field take the scaled field's preferred size so the grid
        // columns line up.
        Dimension compPrefSize = scaledValueField.getPreferredSize();
        rawValueSpinner.setPreferredSize(compPrefSize);
        countsLabel.setPreferredSize(compPrefSize);
        unitsField.setPreferredSize(compPrefSize);
        
        //
        // position and size gui components
        //

        parametersPanel.setLayout(new GridBagLayout());
        // Column 0 holds the row label, 1 the raw side, 2 the "=" sign and 3 the scaled side; the
        // rows are headers, units, then values, reading as "<raw> counts = <scaled> <units>".
        parametersPanel.add(rawLabel,      makeGridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(gap, gap, gap, gap), 0, 0));
        parametersPanel.add(scaledLabel,   makeGridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(gap, gap, gap, rightInset), 0, 0));
        parametersPanel.add(unitsLabel,    makeGridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(gap, gap, gap, gap), 0, 0));
        parametersPanel.add(countsLabel,   makeGridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(gap, gap, gap, gap), 0, 0));
        parametersPanel.add(unitsField,    makeGridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(gap, gap, gap, rightInset), 0, 0));
        parametersPanel.add(rawValueSpinner, makeGridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(gap, gap, gap, gap), 0, 0));
        parametersPanel.add(equalsLabel,   makeGridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(gap, gap, gap, gap), 0, 0));
        parametersPanel.add(scaledValueField, makeGridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(gap, gap, gap, rightInset), 0, 0));
        // end parameter selector
       
       // start series name/notes input
        nameLabel.setText(processorsBundle.getString("resultant.series.name.label"));
        nameField.setOpaque(true);
        
        AbstractDocument nameFieldDocument =
            (AbstractDocument)nameField.getDocument();
        nameFieldDocument.setDocumentFilter(new DocumentSizeFilter(20));
        
        notesScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        notesArea.setLineWrap(true);
        // Notes are shown one point smaller than the default text area font.
        notesArea.setFont(notesArea.getFont().deriveFont(notesArea.getFont().getSize()-1f));
        notesArea.setToolTipText(processorsBundle.getString("text.entered.here.displays.in.details"));
        AbstractDocument notesAreaDocument =
            (AbstractDocument)notesArea.getDocument();
        notesAreaDocument.setDocumentFilter(new DocumentSizeFilter(256));        
        // end series name/notes input
       
       getRootPane().setDefaultButton(createSeriesButton);
     
        //
        // position gui components
        //
       
       seriesPanel.add(new JLabel(processorsBundle.getString("raw.series")), 
                      new GridBagConstraints(0,0,1,1,0.0,0.0,
                                             GridBagConstraints.EAST, 
                                             GridBagConstraints.NONE, 
                                             new Insets(gap, gap, gap, gap), 0,0));
        seriesPanel.add(channelSelector,new GridBagConstraints
        		                          (1,0,1,1,0.0,0.0,
        		                        		  GridBagConstraints.WEST, 
        		                        		  GridBagConstraints.NONE, 
        		                        		  new Insets(gap, gap, gap, gap), 0,0));
        // end series selector
       
        buttonPanel.add(cancelButton, null);
        buttonPanel.add(createSeriesButton, null);
                
        // The processor icon is scaled to a square as tall as the series panel's preferred height
        // so it sits level beside it.
        int iImageSize = (int)seriesPanel.getPreferredSize().getHeight();
        
        URL processorURL = OProcessorPulseLinearScaling.class.getResource("images/LinScaleRed.png");
        ImageIcon icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(processorURL).getScaledInstance(iImageSize,iImageSize, Image.SCALE_SMOOTH));
        JLabel  DAImageLabel = new JLabel(icon);
                
        getContentPane().add(seriesPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(topInset, leftInset, gap, gap), 0, 0));
        // A gridwidth of 0 equals GridBagConstraints.REMAINDER, making the component the last one
        // in its row; the rows below use the same value to span the width.
        getContentPane().add(DAImageLabel, new GridBagConstraints(1, 0, 0, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(topInset, gap, gap, rightInset), 0, 0));
        getContentPane().add(parametersPanel, new GridBagConstraints(0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(gap, leftInset, gap, rightInset), 0, 0));       

        JPanel panel = new JPanel();
        
        panel.setLayout(new GridBagLayout());
        panel.add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(gap, gap, gap, gap), 0, 0));
        panel.add(nameField, new GridBagConstraints(1, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(gap, gap, gap, gap), 0, 0));
        panel.add(new JLabel(processorsBundle.getString("user.notes1")),new GridBagConstraints(0,1,1,1,0.0,0.0,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(gap, gap, gap, gap), 0,0));
        panel.add(notesScrollPane, new GridBagConstraints(1,1,0,1,0.0,0.0,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,new Insets(gap, gap, gap, gap),0,0));
        panel.add(helpButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(gap, gap, gap, gap), 0, 0));
        panel.add(buttonPanel, new GridBagConstraints(4,2,0,1,1.0,0.0,GridBagConstraints.EAST, GridBagConstraints.NONE,new Insets(gap, gap, gap, gap),0,0));

        getContentPane().add(panel, new GridBagConstraints(0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,new Insets(gap, leftInset, bottomInset, rightInset),0,0));  
        
        // add listeners 
        cancelButton.addActionListener(new LinearScalingCancelListener(this));
        // Each listener is given this dialog so it can reach its fields and methods.
        helpButton.addActionListener(new LinearScalingHelpListener(this));
        createSeriesButton.addActionListener(new LinearScalingOkListener(this));
        
        // Saved preferences are applied after every default has been set, so stored values win.
        applyPrefs();
    }

    
    /**
     * Resets the units, scaled value and raw spinner for the channel currently selected in
     * channelSelector.
     */
    protected void initChannelComponents()
    {
        // set spinner min/max/step/value
        
        int channelIndex = channelSelector.getSelectedIndex();
        OChannel selectedChannel = (OChannel)availableChannels.get(channelIndex);
        
        unitsField.setEnabled(true);
        String scaledUnits = selectedChannel.getScaledUnits();
        // Uses the channel's own scaled units when set, otherwise defaultUnits, then selects the
        // whole text so typing replaces it.
        if(scaledUnits!=null && !scaledUnits.equals("")) {
            unitsField.setText(scaledUnits);
        } else {
            unitsField.setText(defaultUnits);
        }
        unitsField.setSelectionStart(0);
        unitsField.setSelectionEnd(unitsField.getText().length());

        scaledValueField.setEnabled(true);
        // scaled value format
        DecimalFormat df = new DecimalFormat("#.#####");
        // Reuses the formatter the field was built with; infinite bounds let any number through,
        // and the starting value 0 is one that confirmSelection rejects until changed.
        NumberFormatter numFmt = (NumberFormatter)(scaledValueField.getFormatter());
        numFmt.setFormat(df);
        numFmt.setMinimum(new Double(Double.NEGATIVE_INFINITY));
        numFmt.setMaximum(new Double(Double.POSITIVE_INFINITY));
        scaledValueField.setValue(new Double(0));

        rawValueSpinner.setEnabled(true);
        SpinnerNumberModel sm = null;
        // SpinnerNumberModel throws IllegalArgumentException when the initial value 1.0 lies
        // outside [1.0, working maximum], e.g. a maximum of 0.5, in which case the integer range 1
        // to 4095 is used.
        try {
            sm = new SpinnerNumberModel(1.0,1.0,selectedChannel.getChannelWorkingRange()[1],1.0);
        } catch (IllegalArgumentException iae) { // fall back to a fixed range
            sm = new SpinnerNumberModel(1, 1, 4095, 1);
        }
        rawValueSpinner.setModel(sm);
        
        // The spinner's editor text field is given the same five-decimal format and starts at 1.
        JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor)rawValueSpinner.getEditor();
        JFormattedTextField ftf = editor.getTextField();
        numFmt = (NumberFormatter)ftf.getFormatter();
        numFmt.setFormat(df);
        ftf.setValue(new Integer(1));
        
        // A new focus listener is added on each call of this method.
        unitsField.addFocusListener(new ScaledUnitsFocusListener(this));

    }
    
    
    /**
     * NaN is the owner's default, so a missing raw or scaled preference leaves the channel
     * defaults in place; units and name are replaced in every case, falling back to the owner's
     * defaults.
     */
    public void applyPrefs()
	{
        double first = scaling.m_PulsePrefs.getDouble(scaling.rawValueKey, scaling.defaultScale);
        double second = scaling.m_PulsePrefs.getDouble(scaling.scaledValueKey, scaling.defaultScale);
        
        if (!Double.isNaN(first)) {
            rawValueSpinner.setValue(new Double(first));
        }
        if (!Double.isNaN(second)) {
            scaledValueField.setValue(new Double(second));            
        }
        unitsField.setText(scaling.m_PulsePrefs.get(scaling.unitsKey, scaling.defaultUnits)); 
        
        nameField.setText(scaling.m_PulsePrefs.get(scaling.nameKey, scaling.defaultScaledName)); 
        String notes = scaling.m_PulsePrefs.get(scaling.notesKey, scaling.defaultNotes); 
        // Existing notes are kept when the stored lookup yields null.
        if (notes != null) notesArea.setText(notes);
	}
	
    
    /**
     * Writes the five dialog inputs under the owner's keys so applyPrefs can restore them next
     * time; the values are read as Number because the spinner may hold a Double or an Integer.
     */
    public void storePrefs() {
        double first = ((Number)rawValueSpinner.getValue()).doubleValue();
        double second = ((Number)scaledValueField.getValue()).doubleValue();
        
        scaling.m_PulsePrefs.putDouble(scaling.rawValueKey, first);  
        scaling.m_PulsePrefs.putDouble(scaling.scaledValueKey, second); 
        scaling.m_PulsePrefs.put(scaling.unitsKey, unitsField.getText()); 
        scaling.m_PulsePrefs.put(scaling.nameKey, nameField.getText());
        scaling.m_PulsePrefs.put(scaling.notesKey, notesArea.getText());
    }
    
	
	
	/**
	 * Meaningful only after confirmSelection has run; it is 0.0 before that.
	 */
	public double getScaleFactor() {
		return dblScaleFactor;
	}
	
    public String getChannelName()
    {
        return i_strChannelName;
    }
    
    public String getScaledUnits()
    {
        return i_strScaledUnits;
    }
    
    /**
     * Returns the selector's display text, e.g. "3) Pulse, Rain", or the string "null" when
     * nothing is selected.
     */
    public String getSelectedSeries() {
    	return String.valueOf(channelSelector.getSelectedItem());
    }
    
    /**
     * The raw units are the fixed text of the counts label.
     */
    public String getRawUnits() {
        return countsLabel.getText();
    }
    
    public double getRawValue() {
        return ((Number)rawValueSpinner.getValue()).doubleValue();
    }
    
    public double getScaledValue() {
        return ((Number)scaledValueField.getValue()).doubleValue();
    }    
    
    
    /**
     * In pre-defined-series mode the notes are returned as typed. Otherwise empty notes give null,
     * notes already starting with "<HTML>" are returned unchanged, and other text is wrapped in
     * <HTML> with a <br> per newline. Expects i_strUserNotes to have been set by confirmSelection.
     */
    public String getUserNotes()
    {
        if( plotDialog != null && plotDialog.isPsdaExtension() ) { // PSDA
            return i_strUserNotes;
        } else {
            String notes = null;
            if (!i_strUserNotes.equals("")) {
                if (i_strUserNotes.startsWith("<HTML>")) {
                    return i_strUserNotes;
                } else {
                    notes = "<HTML>";
                    int charCount = 0;
                    for (int i=0; i<i_strUserNotes.length();i++) {
                        if (i_strUserNotes.charAt(i) == '\n') {
                            notes += "<br>" ;
                            charCount=0;
                        } else {
                            notes += i_strUserNotes.charAt(i);
                            charCount++;
                        }
                        // Once a line holds 40 or more characters, a <br> goes after the next
                        // whitespace that is not the last character. For example, 45 letters
                        // followed by a space break right after that space, at count 46.
                        if ((charCount >=40) && (i<i_strUserNotes.length()-1) && (Character.isWhitespace(i_strUserNotes.charAt(i)))) {
                            notes += "<br>" ;
                            charCount=0;
                        }
                        // A line that reaches 60 characters without suitable whitespace is broken
                        // after the 60th character.
                        if (charCount >= 60) {
                            notes+="<br>";
                            charCount=0;
                        }
                    }
                    notes += "</HTML>";
                }
            }
            return notes;
        }
    }

    // help
	public String getHelpWebPage() {
		// With "/" as the separator this yields "<PRODUCT_NAME_FOLDER>/Data
		// Assistants/da-pulse.htm", a relative path.
		String strSeparator = System.getProperty("file.separator");
		String strPath = Brand.PRODUCT_NAME_FOLDER
										+ strSeparator
										+ "Data Assistants"
										+ strSeparator
										+ "da-pulse.htm";
		
		return strPath;
	}

	/**
	 * Fixed identifier for this dialog's context-sensitive help.
	 */
	public String getCshIdentifier() {
		return "DA_pulse";
	}

    /**
     * Validates the inputs, then publishes the results and closes. Any warning returns early and
     * leaves the dialog open with i_bOKClicked still false.
     */
    void confirmSelection()
    {
        String scaledValueError = null;
        // Only the scaled value is checked for zero; the raw value comes from a spinner whose
        // models start at a minimum of 1, and it is the divisor at the factor step below.
        if (((Number)scaledValueField.getValue()).doubleValue() == 0) {
            scaledValueError = processorsBundle.getString("scaled.value.cannot.be.zero");
        }
        
        
        if (scaledValueError != null) {
                JOptionPane.showMessageDialog(this,
                                              scaledValueError,
                                              processorsBundle.getString("invalid.scaling.parameters"),
                                              JOptionPane.WARNING_MESSAGE);
                return;
        }
        
        
        // Whitespace-only names count as empty.
        if(nameField.getText().trim().length() == 0)
        {
                JOptionPane.showMessageDialog(this,  processorsBundle.getString("resultant.name.empty"), processorsBundle.getString("series.name.error"),JOptionPane.WARNING_MESSAGE);
                return;
        }
        // plotDialog must be non-null here; the progress dialog is stored on the frame only for
        // the dynamic extension.
        if( ! plotDialog.isPsdaExtension() ) { // dynamic extension only
                frame.m_ProgressDialog = OSwingUtilities.showGenericProgressDialog(frame, false, processorsBundle.getString("scaling"), processorsBundle.getString("scaling.channel.please.wait"));
        }
       
        // The owner's sourceChannel is what process and addPulseScaledChannel read afterwards, so
        // it is set before the dialog closes.
        scaling.sourceChannel = (OChannel)availableChannels.get(channelSelector.getSelectedIndex());
        // Factor = scaled / raw, e.g. scaled 10 with raw 4 gives 2.5.
        dblScaleFactor = ((Number)scaledValueField.getValue()).doubleValue()/((Number)rawValueSpinner.getValue()).doubleValue();
        
        timeZone = scaling.sourceChannel.getFirstSampleTime().getTimeZone();
        
        dateFormat.setTimeZone(timeZone);
        
        i_strChannelName = nameField.getText();
        i_strScaledUnits = unitsField.getText();
        i_strUserNotes = notesArea.getText();
        // Preferences are saved and the flag is raised before dispose, so the owner sees final
        // values once the dialog is gone.
        storePrefs();
        i_bOKClicked = true;
        dispose();
    }

	
	/**
     * Launch a web browser in a separate process. Necessary to handle platform specific needs.
     * In particular, on Microsoft products we use <code>rundll32</code> to open the page.
     * 
     * @param strPath String representing a web page to load in a browser (file:///, http://, etc.)
	 */
	public void launchHelpBrowser(String strPath) {
		try {
			
			boolean bSkipInternetFile = false;
			
			// On platform 1 the page is opened through bash and open; any other platform falls
			// through to rundll32.
			if (OnsetSystem.getPlatform() == 1) {
				Runtime rt = Runtime.getRuntime();
				
				// A path containing "http:" skips the file existence check below; other paths must
				// exist as files or an error box is shown and nothing is launched.
				if (strPath.indexOf("http:") != -1) {
					bSkipInternetFile = true;
				} else {
					File fileObj = new File(strPath);
					
					if (fileObj.exists() == false) {
						JOptionPane.showMessageDialog(this, MessageFormat.format(processorsBundle.getString("could.not.find.file.0"), strPath), MessageFormat.format(processorsBundle.getString("0.help.error"), Brand.PRODUCT_NAME), JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
				
				String[] strLaunchCommand = new String[3];
				
				strLaunchCommand[0] = "bash";
				strLaunchCommand[1] = "-c";
				
				// quote the path so the shell treats it as a single argument
				String strQuotedPath = "'" + strPath.replace("'", "'\\''") + "'";
				// Both branches build the same command. The single quotes around the path, with
				// each embedded quote turned into '\'', keep it one shell word: a'b becomes
				// 'a'\''b'.
				if (bSkipInternetFile) {
					strLaunchCommand[2] = "unset CFProcessPath; open " + strQuotedPath;
				} else {
					strLaunchCommand[2] = "unset CFProcessPath; open " + strQuotedPath; 
				}
				
				rt.exec(strLaunchCommand);

			} else {
				// The path is appended unquoted after the handler name.
				String strCmd = "rundll32 url.dll,FileProtocolHandler " + strPath;
				Runtime.getRuntime().exec(strCmd);
			}

		} catch (IOException ioe) {
			// Launch failures are logged with the page path and the stack trace is printed; no
			// message is shown to the user.
			frame.getOnsetSystem().writeLoggingMessage("IOException thrown when trying to launch browser on page: "+strPath);
			OSwingUtilities.printStackTrace(ioe, frame.getOnsetSystem());
		}
	}
	// help End

}
