/*
 * Shows a non-cancellable dialog with three cascading spinners (product, brand and variant) filled
 * from one type-of-sale entry of a TypeOfSaleModel. The constructor receives earlier spinner
 * positions, and onCreate rebuilds the lists and reselects them. Listeners then refill each lower
 * list whenever a higher spinner changes. Every list starts with a placeholder at index 0, so
 * spinner position p maps to model array index p-1. The public fields stay readable by the caller
 * after the dialog closes.
 */
package triad.amazon.adoreASM.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.models.TypeOfSaleModel;

public class DialogSelloutSalesAttributes extends Dialog {
    public Dialog dialog;
    public AppCompatButton bt_submit;
    public ImageView bacDialogSelloutSales;
    public AppCompatSpinner sp_product, sp_brand, sp_variant;
    public ArrayList<String> productList = new ArrayList<>();
    public ArrayList<String> brandList = new ArrayList<>();
    public ArrayList<String> variantList = new ArrayList<>();
    public Context context;
    ArrayAdapter<String> productArrayAdapter, brandArrayAdapter, variantArrayAdapter;
    /**
     * Names of the last real product and brand picked; only the spinner listeners set them, not
     * the restore in onCreate, so they stay empty until the user picks.
     */
    public String stringProduct="", stringBrand="",stringVariant="";
    /**
     * Spinner positions that count the placeholder, so 0 means nothing chosen; positionTypeOfSale
     * indexes getData() and is only assigned in the constructor.
     */
    public int positionProduct,positionBrand,positionVariant,positionTypeOfSale;
    MyTextView heading;
    public TypeOfSaleModel typeOfSaleModel;
    public DialogSelloutSalesAttributes(Context context) {
        super(context);
    }


    /**
     * Passing 0 for a position leaves that level, and every level below it, at its placeholder; a
     * brand position is applied only when the product position is above 0.
     */
    public DialogSelloutSalesAttributes(Context context, int themeResId, TypeOfSaleModel typeOfSaleModel, int position, int position1, int position2, int positionTypeOfSale) {
        super(context, themeResId);
        this.context = context;
        this.typeOfSaleModel = typeOfSaleModel;
        this.positionProduct = position;
        this.positionBrand = position1;
        this.positionVariant = position2;
        this.positionTypeOfSale = positionTypeOfSale;
    }
    /**
     * Empty, so the back key never closes the dialog; with setCancelable(false), only the submit
     * button and the bac image dismiss it.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sellout_sales_attributes);
        bt_submit = findViewById(R.id.bt_submit_sales_attributes);
        bacDialogSelloutSales = findViewById(R.id.bac);
        sp_product=findViewById(R.id.sp_product);
        sp_brand=findViewById(R.id.sp_brand);
        sp_variant=findViewById(R.id.sp_variant);
        heading=findViewById(R.id.head);
        // Both close the dialog; a variant choice has already been taken by the caller's listener
        // on sp_variant.
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        bacDialogSelloutSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        heading.setText(typeOfSaleModel.getData()[0].getType_of_sale());
        int i;
        this.setCancelable(false);
        // Clearing first means the lists hold only what this call adds, not entries left from an
        // earlier build.
        productList.clear();
        brandList.clear();
        variantList.clear();
        productList.add("Select Product");
        // Product names follow the placeholder in model order, e.g. products [A, B] give the list
        // [Select Product, A, B].
        for (i=0;i<typeOfSaleModel.getData()[positionTypeOfSale].getProduct().length;i++)
            productList.add(typeOfSaleModel.getData()[positionTypeOfSale].getProduct()[i].getProduct());
        productArrayAdapter = new ArrayAdapter<String>(context,android.R.layout.simple_spinner_dropdown_item, productList);
        sp_product.setAdapter(productArrayAdapter);
        // Restore path: a saved product position of 2 selects B and reads its brands from
        // getProduct()[1]; the brand list is built here directly, since the listeners are attached
        // only further down.
        if(positionProduct>0){
            sp_product.setSelection(positionProduct);
            brandList.add("Select Brand");
            for (int j=0;j<typeOfSaleModel.getData()[positionTypeOfSale].getProduct()[positionProduct-1].getBrand().length;j++)
                brandList.add(typeOfSaleModel.getData()[positionTypeOfSale].getProduct()[positionProduct-1].getBrand()[j].getBrand());
            brandArrayAdapter = new ArrayAdapter<String>(context,android.R.layout.simple_spinner_dropdown_item, brandList);
            sp_brand.setAdapter(brandArrayAdapter);
            // Brand and variant restoration use the same p-1 mapping and each runs only when the
            // level above it was restored.
            if(positionBrand>0){
                sp_brand.setSelection(positionBrand);
                variantList.add("Select Variant");
                for (int k=0;k<typeOfSaleModel.getData()[positionTypeOfSale].getProduct()[positionProduct-1].getBrand()[positionBrand-1].getVariant().length;k++)
                    variantList.add(typeOfSaleModel.getData()[positionTypeOfSale].getProduct()[positionProduct-1].getBrand()[positionBrand-1].getVariant()[k].getName());
                variantArrayAdapter = new ArrayAdapter<String>(context,android.R.layout.simple_spinner_dropdown_item, variantList);
                sp_variant.setAdapter(variantArrayAdapter);
                if(positionVariant>0)
                    sp_variant.setSelection(positionVariant);
            }
        }
        // Only lists the restore branch did not fill get a placeholder-only adapter here, so
        // restored lists and their spinner selections are kept. Any change to the restore logic
        // has to take this block into account.
        if (brandList.isEmpty()) {
            brandList.add("Select Brand");
            brandArrayAdapter = new ArrayAdapter<String>(context,android.R.layout.simple_spinner_dropdown_item, brandList);
            sp_brand.setAdapter(brandArrayAdapter);
        }

        if (variantList.isEmpty()) {
            variantList.add("Select Variant");
            variantArrayAdapter = new ArrayAdapter<String>(context,android.R.layout.simple_spinner_dropdown_item, variantList);
            sp_variant.setAdapter(variantArrayAdapter);
        }

        // A real product rebuilds the brand list from that product and empties the variant list
        // and spinner; the placeholder resets both lower spinners to placeholder-only adapters.
        sp_product.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if(position>0) {
                    brandList.clear();
                    variantList.clear();
                    sp_variant.setAdapter(null);
                    brandList.add("Select Brand");
                    positionProduct=position;
                    // Kept for the caller, alongside positionProduct.
                    stringProduct= sp_product.getSelectedItem().toString();
                    // Placeholder plus one entry per brand of the chosen product, e.g. position 1
                    // reads getProduct()[0].getBrand().
                    for (int i = 0; i < typeOfSaleModel.getData()[positionTypeOfSale].getProduct()[positionProduct-1].getBrand().length; i++)
                        brandList.add(typeOfSaleModel.getData()[positionTypeOfSale].getProduct()[positionProduct-1].getBrand()[i].getBrand());
                    brandArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, brandList);
                    sp_brand.setAdapter(brandArrayAdapter);
                }else {
                    brandList.clear();
                    sp_brand.setAdapter(null);
                    variantList.clear();
                    sp_variant.setAdapter(null);
                    brandList.add("Select Brand");
                    brandArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, brandList);
                    sp_brand.setAdapter(brandArrayAdapter);
                    variantList.add("Select Variant");
                    variantArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, variantList);
                    sp_variant.setAdapter(variantArrayAdapter);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });
        // Reads positionProduct as last stored, from the restore or the product listener, so the
        // variants come from that product; brand position p reads getBrand()[p-1], and the
        // placeholder leaves only "Select Variant".
        sp_brand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if(position>0) {
                    variantList.clear();
                    positionBrand=position;
                    stringBrand= sp_brand.getSelectedItem().toString();
                    variantList.add("Select Variant");
                    for (int i = 0; i < typeOfSaleModel.getData()[positionTypeOfSale].getProduct()[positionProduct-1].getBrand()[positionBrand-1].getVariant().length; i++)
                        variantList.add(typeOfSaleModel.getData()[positionTypeOfSale].getProduct()[positionProduct-1].getBrand()[positionBrand-1].getVariant()[i].getName());
                    variantArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, variantList);
                    sp_variant.setAdapter(variantArrayAdapter);
                }else {
                    variantList.clear();
                    sp_variant.setAdapter(null);
                    variantList.add("Select Variant");
                    variantArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, variantList);
                    sp_variant.setAdapter(variantArrayAdapter);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });
    }

}
