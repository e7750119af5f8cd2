/*
 * Collects order fields from four text boxes and starts a payment through the platform SDK. A
 * button click first refreshes the passport token. Only when that succeeds are the field values
 * read and joined with two of the returned token values into OrderParams, which PassportUILib.pay
 * uses to run the payment and report the outcome through toasts. If the refresh fails, the SDK's
 * message is shown and no order is built. startPage opens this screen through PageCtrl.
 */
package com.telnovel.game.show.act;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zenlanor.platformsdk.PassportLib;
import com.zenlanor.platformsdk.PassportUILib;
import com.zenlanor.platformsdk.bean.OrderParams;
import com.zenlanor.platformsdk.callback.OrderCallBack;
import com.zenlanor.platformsdk.callback.RefreshTokenCallback;
import com.telnovel.game.R;
import com.telnovel.game.logic.PageCtrl;

public class PayFormActivity extends Activity {

    private EditText orderId, goodName, totalPrice, content;
    private Button button;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity);
        
        this.orderId = (EditText) findViewById(R.id.orderId);
        this.goodName = (EditText) findViewById(R.id.goodName);
        this.totalPrice = (EditText) findViewById(R.id.total);
        this.content = (EditText) findViewById(R.id.content);
        
        this.button = (Button) findViewById(R.id.btn);
        this.button.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The token is refreshed on every click, so each payment attempt is built from the
                // token values returned just before it.
                PassportLib.refreshToken(new RefreshTokenCallback() {
                    
                    @Override
                    public void onSuccess(String ppinf,String ppmdig, String pprdig) {
                        // The text is read when the refresh callback fires, not at click time, so
                        // edits made while the refresh is pending are included. The price goes on
                        // as the raw entered string.
                        String ordIdStr = orderId.getText().toString();
                        String goodNameStr = goodName.getText().toString();
                        String totalPriceStr = totalPrice.getText().toString();
                        String contentStr = content.getText().toString();
                        // Two of the three values returned by the refresh go into the order
                        // together with the four field strings.
                        OrderParams orderParams = new OrderParams(ordIdStr, goodNameStr, totalPriceStr, contentStr, pprdig, ppinf);
                        // PayFormActivity.this is needed because plain this inside these anonymous
                        // classes refers to the callback object, not the activity.
                        PassportUILib.pay(PayFormActivity.this, orderParams, new OrderCallBack() {
                            
                            @Override
                            public void onTimeOut() {
                                // Each payment outcome only shows a short toast, and the screen
                                // stays open in all of these cases.
                                Toast.makeText(PayFormActivity.this, "timeout" ,Toast.LENGTH_SHORT).show();
                            }
                            
                            @Override
                            public void onSuccess() {
                                Toast.makeText(PayFormActivity.this, "success" ,Toast.LENGTH_SHORT).show();                                
                            }
                            
                            @Override
                            public void onFailed() {
                                Toast.makeText(PayFormActivity.this, "failed" ,Toast.LENGTH_SHORT).show();             
                            }
                            
                            @Override
                            public void onExit() {
                                Toast.makeText(PayFormActivity.this, "exit" ,Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void unautherized() {
                            }
                        });
                    }
                    
                    @Override
                    public void onFail(String msg) {
                        // The refresh's failure message is shown as is, and pay is never called on
                        // this path.
                        Toast.makeText(PayFormActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    public static void startPage(Context context) {
        // The third argument takes the same place as the finish flag in
        // ShowDologinActivity.startPage and is fixed to false here.
        PageCtrl.start(context, PayFormActivity.class, false, null, null);
    }
}
