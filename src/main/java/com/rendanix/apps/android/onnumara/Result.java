/*
 * Simulates drawing numbers against a set of tickets and reports how many tickets hit each match
 * count. onCreate reads the intent's formula info, chosen numbers and a letter-coded result
 * string, assigns shuffled numbers to the letters, and cuts the decoded string into sorted ticket
 * lines. Up to 28 toggle buttons, clicked by hand or through quickPick, add or remove zero-padded
 * numbers in drawnNumbers, and each change reruns updateMatchCounts. The buy view either saves the
 * tickets straight away or starts a Play Billing purchase, and only a successful consume calls
 * saveTicketAndOpen, which writes the lines to a file and opens ShowPlayActivity.
 */
package com.rendanix.apps.android.onnumara;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class Result extends AppCompatActivity
{
/**
 * The letter at position i-1 is replaced by chosenNumbers[i] when the result string is decoded.
 */
String resultText,alphabet="abcdefghijklmnopqrstuvwxyz";
/**
 * chosenNumbers holds the count n in slot 0 and the numbers as strings in slots 1..n; onCreate
 * replaces this 28-slot array with the intent's array. formulInfo slot 1 is how many numbers a
 * draw needs and slot 3 is the ticket count.
 */
String[] formulInfo,chosenNumbers=new String[28];
Button clearButton,quickPickButton;
TextView prizeZeroView,prizeSixView,prizeSevenView,prizeEightView,prizeNineView,prizeTenView,zeroCountView,sixCountView,sevenCountView,eightCountView,nineCountView,tenCountView,drawnCountView,buyView;
/**
 * Sorted ascending; button i is labelled numbers[i].
 */
int[] numbers;
/**
 * One entry per ticket: zero-padded two-digit numbers in ascending order, each followed by a
 * space.
 */
List<String> ticketLines=new ArrayList<>();
/**
 * Uses the same zero-padded form as ticketLines, so String.contains can match a number inside a
 * ticket line; toggling keeps entries unique.
 */
List<String> drawnNumbers=new ArrayList<>();
private static final int[] buttonIds={R.id.b1,R.id.b2,R.id.b3,R.id.b4,R.id.b5,R.id.b6,R.id.b7,R.id.b8,R.id.b9,R.id.b10,R.id.b11,R.id.b12,R.id.b13,R.id.b14,R.id.b15,R.id.b16,R.id.b17,R.id.b18,R.id.b19,R.id.b20,R.id.b21,R.id.b22,R.id.b23,R.id.b24,R.id.b25,R.id.b26,R.id.b27,R.id.b28};
final ToggleButton[] numberButtons=new ToggleButton[buttonIds.length];
/**
 * Maps a button's view id back to its array slot, so the click listener built in the loop can tell
 * which button fired.
 */
HashMap<Integer, Integer> buttonIndexById=new HashMap<>();
private BillingClient billingClient;
private SkuDetails skuDetails;
private List<String> skuList=new ArrayList<>();
PurchasesUpdatedListener purchaseListener;
ConsumeParams purchaseParams;
/**
 * Stays null until the product details query in onCreate returns.
 */
private BillingFlowParams billingFlowParams;
FirebaseAnalytics firebaseAnalytics;

/**
 * Counts, for each ticket, how many drawn numbers appear in its line and buckets tickets by that
 * count in an 11-slot array (0 to 10 hits). Only buckets 0 and 6 to 10 are shown: "-----" for an
 * empty bucket, and accent colour on both the count and its prize label when it is non-empty.
 * Example: drawn ["03","11","20"] against a line holding 03 and 11 but not 20 gives 2 hits, which
 * is tallied but not displayed.
 */
public void updateMatchCounts()
{int[] matchCounts=new int[11];
String displayText;
for(String ticketLine:ticketLines)
{int matchCount=0;
for(String drawnNumber:drawnNumbers)
{if(ticketLine.contains(drawnNumber)){matchCount++;}}
matchCounts[matchCount]++;}
displayText=(matchCounts[0]==0)?"-----":Integer.toString(matchCounts[0]);zeroCountView.setText(displayText);
displayText=(matchCounts[6]==0)?"-----":Integer.toString(matchCounts[6]);sixCountView.setText(displayText);
displayText=(matchCounts[7]==0)?"-----":Integer.toString(matchCounts[7]);sevenCountView.setText(displayText);
displayText=(matchCounts[8]==0)?"-----":Integer.toString(matchCounts[8]);eightCountView.setText(displayText);
displayText=(matchCounts[9]==0)?"-----":Integer.toString(matchCounts[9]);nineCountView.setText(displayText);
displayText=(matchCounts[10]==0)?"-----":Integer.toString(matchCounts[10]);tenCountView.setText(displayText);
zeroCountView.setTextColor((matchCounts[0]>0)?getResources().getColor(R.color.colorAccent):getResources().getColor(R.color.black));
sixCountView.setTextColor((matchCounts[6]>0)?getResources().getColor(R.color.colorAccent):getResources().getColor(R.color.black));
sevenCountView.setTextColor((matchCounts[7]>0)?getResources().getColor(R.color.colorAccent):getResources().getColor(R.color.black));
eightCountView.setTextColor((matchCounts[8]>0)?getResources().getColor(R.color.colorAccent):getResources().getColor(R.color.black));
nineCountView.setTextColor((matchCounts[9]>0)?getResources().getColor(R.color.colorAccent):getResources().getColor(R.color.black));
tenCountView.setTextColor((matchCounts[10]>0)?getResources().getColor(R.color.colorAccent):getResources().getColor(R.color.black));
prizeZeroView.setTextColor((matchCounts[0]>0)?getResources().getColor(R.color.colorAccent):getResources().getColor(R.color.black));
prizeSixView.setTextColor((matchCounts[6]>0)?getResources().getColor(R.color.colorAccent):getResources().getColor(R.color.black));
prizeSevenView.setTextColor((matchCounts[7]>0)?getResources().getColor(R.color.colorAccent):getResources().getColor(R.color.black));
prizeEightView.setTextColor((matchCounts[8]>0)?getResources().getColor(R.color.colorAccent):getResources().getColor(R.color.black));
prizeNineView.setTextColor((matchCounts[9]>0)?getResources().getColor(R.color.colorAccent):getResources().getColor(R.color.black));
prizeTenView.setTextColor((matchCounts[10]>0)?getResources().getColor(R.color.colorAccent):getResources().getColor(R.color.black));}
/**
 * The file name is the current epoch milliseconds followed by the four formula fields, all joined
 * by underscores. Only this bare name, not the Tickets directory, goes into the FileName extra.
 */
public void saveTicketAndOpen()
{String fileName=Calendar.getInstance().getTimeInMillis()+"_"+formulInfo[0]+"_"+formulInfo[1]+"_"+formulInfo[2]+"_"+formulInfo[3]+".txt";
File dir=new File(getApplicationContext().getFilesDir()+"/Tickets");
if(!dir.exists()){dir.mkdir();}
FileWriter fileWriter=null;
try{fileWriter=new FileWriter(new File(getApplicationContext().getFilesDir()+"/Tickets",fileName));}catch(IOException e){e.printStackTrace();}
for(String ticket:ticketLines)
{try{fileWriter.write(ticket+"\n");}catch(IOException e){e.printStackTrace();}}
try{fileWriter.close();}catch(IOException e){e.printStackTrace();}
Intent intent=new Intent(this,ShowPlayActivity.class);
Bundle bundle=new Bundle();
bundle.putString("FileName",fileName);
intent.putExtras(bundle);
startActivity(intent);}
/**
 * drawnNumbers is cleared by hand because setChecked(false) does not call the OnClickListener.
 * Each pick removes its index from availableNums, so the formulInfo[1] picks are distinct.
 * formulInfo[1] must not exceed chosenNumbers[0], or nextInt receives a bound of 0 and throws.
 * performClick toggles the button on and runs its listener, which adds the number and refreshes
 * the counts.
 */
public void quickPick()
{drawnNumbers.clear();
List<Integer> availableNums=new ArrayList<>();
for(int i=0;i<Integer.parseInt(chosenNumbers[0]);i++){availableNums.add(i);numberButtons[i].setChecked(false);}
for(int i=0;i<Integer.parseInt(formulInfo[1]);i++)
{Random rand=new Random();
int valueIndex=rand.nextInt(availableNums.size());
int randomNumber=availableNums.get(valueIndex);
availableNums.remove(valueIndex);
numberButtons[randomNumber].performClick();}}
/**
 * Text on and text off are both set to the number, so toggling never changes the label, and the
 * click listener reads the value back from getTextOn. Unused buttons become INVISIBLE, which keeps
 * their layout space.
 */
public void setupNumberButtons()
{for(int i=0;i<Integer.parseInt(chosenNumbers[0]);i++)
{numberButtons[i].setText(String.valueOf(numbers[i]));
numberButtons[i].setTextOn(String.valueOf(numbers[i]));
numberButtons[i].setTextOff(String.valueOf(numbers[i]));}
for(int i=Integer.parseInt(chosenNumbers[0]);i<numberButtons.length;i++){numberButtons[i].setVisibility(View.INVISIBLE);}}
@Override
public void onBackPressed()
{super.onBackPressed();}
@Override
protected void onCreate(Bundle savedInstanceState)
{super.onCreate(savedInstanceState);
ActionBar actionBar=getSupportActionBar();
actionBar.setIcon(R.mipmap.ic_launcher_round);
actionBar.setDisplayShowHomeEnabled(true);
actionBar.setDisplayHomeAsUpEnabled(true);
actionBar.setTitle(R.string.draw_simulation);
firebaseAnalytics=FirebaseAnalytics.getInstance(this);
Intent intent=getIntent();
formulInfo=intent.getStringArrayExtra("formulinfo");
chosenNumbers=intent.getStringArrayExtra("chosennumbers");
resultText=intent.getStringExtra("result");
setContentView(R.layout.activity_result);
TextView formulInfoView=findViewById(R.id.formulbilgi);
prizeZeroView=findViewById(R.id.ikramiye0);
zeroCountView=findViewById(R.id.sifirtutan);
prizeSixView=findViewById(R.id.ikramiye6);
sixCountView=findViewById(R.id.altitutan);
prizeSevenView=findViewById(R.id.ikramiye7);
sevenCountView=findViewById(R.id.yeditutan);
prizeEightView=findViewById(R.id.ikramiye8);
eightCountView=findViewById(R.id.sekiztutan);
prizeNineView=findViewById(R.id.ikramiye9);
nineCountView=findViewById(R.id.dokuztutan);
prizeTenView=findViewById(R.id.ikramiye10);
tenCountView=findViewById(R.id.ontutan);
drawnCountView=findViewById(R.id.tutansayiadedi);
// drawnNumbers is still empty here, so the label ends in 0.
drawnCountView.setText(getString(R.string.drawn_numbers)+drawnNumbers.size());
drawnCountView.setTextColor(Color.BLACK);
// With nothing drawn, every ticket has zero hits, so the zero bucket starts at the full ticket
// count.
zeroCountView.setText(formulInfo[3]);
buyView=findViewById(R.id.buy);
// Fewer than 4 tickets is free: 3 tickets shows the free label, 4 shows the buy label.
String buyText=(Integer.parseInt(formulInfo[3])<4)?getString(R.string.view_free):getString(R.string.view_buy);
buyView.setText(buyText);
// Saving happens only after the purchase is consumed. Consuming lets the same in-app product be
// bought again for a later set of tickets.
final ConsumeResponseListener acknowledgePurchaseResponseListener=new ConsumeResponseListener()
{@Override
public void onConsumeResponse(BillingResult billingResult,String token)
{final int responseCode=billingResult.getResponseCode();
if(responseCode==BillingClient.BillingResponseCode.OK){saveTicketAndOpen();}}};
purchaseListener=new PurchasesUpdatedListener()
{@Override
public void onPurchasesUpdated(BillingResult billingResult,List<com.android.billingclient.api.Purchase> purchases)
{int responseCode=billingResult.getResponseCode();
// Each returned purchase is logged and consumed; the file is written later, in the consume
// callback.
if(responseCode==BillingClient.BillingResponseCode.OK&&purchases!=null)
{for(Purchase purchase:purchases)
{Bundle bundle=new Bundle();
bundle.putString(FirebaseAnalytics.Param.ITEM_ID,"buy_ok");
bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"button");
firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,bundle);
ConsumeParams.Builder purchaseParamsBuilder=ConsumeParams.newBuilder();
purchaseParamsBuilder.setPurchaseToken(purchase.getPurchaseToken());
purchaseParams=purchaseParamsBuilder.build();
billingClient.consumeAsync(purchaseParams,acknowledgePurchaseResponseListener);}}
else if(responseCode==BillingClient.BillingResponseCode.USER_CANCELED)
{Bundle bundle=new Bundle();
bundle.putString(FirebaseAnalytics.Param.ITEM_ID,"buy_cancelled");
bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"button");
firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,bundle);
// Undoes the setClickable(false) done when the billing flow was launched.
buyView.setClickable(true);}
else
{buyView.setClickable(true);
// An already owned product is consumed so that it reaches the same save path as a fresh purchase.
if(responseCode==BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED)
{ConsumeParams.Builder purchaseParamsBuilder=ConsumeParams.newBuilder();
purchaseParamsBuilder.setPurchaseToken(purchases.get(0).getPurchaseToken());
purchaseParams=purchaseParamsBuilder.build();
billingClient.consumeAsync(purchaseParams,acknowledgePurchaseResponseListener);}}}};
BillingClient.Builder billingClientBuilder=BillingClient.newBuilder(getApplication());
// The billing library requires this call before build().
billingClientBuilder.enablePendingPurchases();
billingClientBuilder.setListener(purchaseListener);
billingClient=billingClientBuilder.build();
billingClient.startConnection(new BillingClientStateListener()
{@Override
public void onBillingServiceDisconnected(){}
@Override
public void onBillingSetupFinished(BillingResult billingResult)
{int responseCode=billingResult.getResponseCode();
// The product query runs only after the connection reports OK; on any other code only the response
// code is logged.
if(responseCode==BillingClient.BillingResponseCode.OK)
{skuList.add("formul_1");
SkuDetailsParams.Builder skuDetailsParams=SkuDetailsParams.newBuilder();
skuDetailsParams.setSkusList(skuList);
skuDetailsParams.setType(BillingClient.SkuType.INAPP);
billingClient.querySkuDetailsAsync(skuDetailsParams.build(),new SkuDetailsResponseListener()
{@Override
public void onSkuDetailsResponse(BillingResult billingResult,List<SkuDetails> skuDetailsList)
{skuDetails=skuDetailsList.get(0);
BillingFlowParams.Builder billingFlowParamsBuilder=BillingFlowParams.newBuilder();
billingFlowParamsBuilder.setSkuDetails(skuDetails);
billingFlowParams=billingFlowParamsBuilder.build();}});}
else{Log.d("Billing Client: ",String.valueOf(responseCode));}}});
buyView.setOnClickListener(new View.OnClickListener()
{@Override
public void onClick(View v)
{if(Integer.parseInt(formulInfo[3])<4)
{saveTicketAndOpen();}
else
{billingClient.launchBillingFlow(Result.this,billingFlowParams);
// Blocks a second launch until the purchase listener reports a cancel or an error.
buyView.setClickable(false);}}});
clearButton=findViewById(R.id.clr);
clearButton.setOnClickListener(new View.OnClickListener()
{@Override
public void onClick(View v)
{drawnNumbers.clear();
drawnCountView.setText(getString(R.string.drawn_numbers)+drawnNumbers.size());
drawnCountView.setTextColor(Color.BLACK);
for(int i=0;i<Integer.parseInt(chosenNumbers[0]);i++){numberButtons[i].setChecked(false);}
updateMatchCounts();}});
quickPickButton=findViewById(R.id.sec);
quickPickButton.setOnClickListener(new View.OnClickListener()
{@Override
public void onClick(View v)
{quickPick();}});
String[] numberArray=new String[Integer.parseInt(chosenNumbers[0])];
System.arraycopy(chosenNumbers,1,numberArray,0,(Integer.parseInt(chosenNumbers[0])));
// Arrays.asList is backed by numberArray, so shuffling the list reorders numberArray, and the copy
// back randomises which number each letter becomes.
Collections.shuffle(Arrays.asList(numberArray));
System.arraycopy(numberArray,0,chosenNumbers,1,(Integer.parseInt(chosenNumbers[0])));
// each letter in the result string stands for one of the chosen numbers
for(int i=1;i<=Integer.parseInt(chosenNumbers[0]);i++)
{String s=(Integer.parseInt(chosenNumbers[i])<10)?"0"+chosenNumbers[i]+" ":chosenNumbers[i]+" ";
resultText=resultText.replace(""+alphabet.charAt(i-1),s);}
ticketLines.clear();
// every ticket takes 30 characters of the result string
for(int i=0;i<Integer.parseInt(formulInfo[3]);i++)
{String ticket=resultText.substring(i*30,i*30+30);
String[] tickets=ticket.split(" ");
// split drops the trailing empty string, and zero-padding makes string order equal numeric order
// ("07" before "12").
Arrays.sort(tickets);
String ticketLine="";
// Each line keeps a trailing space after its last number.
for(int ii=0;ii<tickets.length;ii++){ticketLine+=tickets[ii]+" ";}
ticketLines.add(ticketLine);}
String infoText=getString(R.string.result_info);
String resultInfo=String.format(infoText,formulInfo[0],Integer.parseInt(formulInfo[1]),Integer.parseInt(formulInfo[2]),(formulInfo[3]));
formulInfoView.setText(resultInfo);
// Takes formulInfo[0] entries from the shuffled chosenNumbers and sorts them again, so button
// labels stay ordered.
numbers=new int[Integer.parseInt(formulInfo[0])];
for(int i=0;i<(Integer.parseInt(formulInfo[0]));i++){numbers[i]=Integer.parseInt(chosenNumbers[i+1]);}
Arrays.sort(numbers);
for(int i=0;i<buttonIds.length;i++)
{numberButtons[i]=findViewById(buttonIds[i]);
buttonIndexById.put(buttonIds[i],i);
numberButtons[i].setOnClickListener(new View.OnClickListener()
{@Override
public void onClick(View v)
{int index=buttonIndexById.get(v.getId());
// Pads the label exactly as ticket lines are padded, so contains and remove(Object) find the same
// string.
String number=(Integer.parseInt(numberButtons[index].getTextOn()+"")<10)?"0"+numberButtons[index].getTextOn():""+numberButtons[index].getTextOn();
// The listener runs after the toggle, so isChecked is already the new state.
if(numberButtons[index].isChecked()){drawnNumbers.add(number);}
else{drawnNumbers.remove(number);}
drawnCountView.setText(getString(R.string.drawn_numbers)+drawnNumbers.size());
// Turns the counter to the accent colour once the draw size formulInfo[1] is reached.
if(drawnNumbers.size()>=Integer.parseInt(formulInfo[1]))
{drawnCountView.setTextColor(getResources().getColor(R.color.colorAccent));}
else
{drawnCountView.setTextColor(Color.BLACK);}
updateMatchCounts();}});}
// Needs numberButtons filled and numbers sorted first, so it must stay last.
setupNumberButtons();}
@Override
public boolean onOptionsItemSelected(MenuItem item)
{if(item.getItemId()==android.R.id.home)
{Intent intent=new Intent(this,MainActivity.class);
intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
startActivity(intent);}
return super.onOptionsItemSelected(item);}}
