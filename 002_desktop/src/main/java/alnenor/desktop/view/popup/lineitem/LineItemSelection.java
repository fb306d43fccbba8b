package alnenor.desktop.view.popup.lineitem;

public enum LineItemSelection
{
    NONE("None"), 
    TIME("Time"), 
    SERVICE("Service"), 
    PRODUCT("Product"),
    SUPP_INV("Supplier Invoice");
    
    private final String str;
    
    LineItemSelection(String str)
    {
        this.str = str;
    }
    
    @Override
    public String toString()
    {
        return str;
    }
    
    public String value()
    {
        return str;
    }
    
    /**
     * Matches the display text ignoring case, so "supplier invoice" gives SUPP_INV, while the
     * constant name "SUPP_INV" or any other unmatched text gives null.
     */
    public static LineItemSelection getValue(String str)
    {
        LineItemSelection result = null;
        if (str.compareToIgnoreCase(NONE.toString()) == 0)
        {
            result = NONE;
        }
        else if (str.compareToIgnoreCase(TIME.toString()) == 0)
        {
            result = TIME;
        }
        else if (str.compareToIgnoreCase(SERVICE.toString()) == 0)
        {
            result = SERVICE;
        }
        else if (str.compareToIgnoreCase(PRODUCT.toString()) == 0)
        {
            result = PRODUCT;
        }
        else if (str.compareToIgnoreCase(SUPP_INV.toString()) == 0)
        {
            result = SUPP_INV;
        }
        
        return result;
    }
}
