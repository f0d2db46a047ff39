/*
 * Starts an address lookup for a location and splits text into tokens. searchAddress passes the
 * joined city, area and detail to DeliveryHelper, together with an AddressSearchCallback built
 * from this client and the location. Results therefore come back through that callback. The
 * listener, resolver and notifier fields are typed by empty nested interfaces.
 */
package com.norladex.toBuyStore.model.delivery;

import app.delivery2.AddressSearchCallback;
import app.util.delivery.DeliveryHelper;

import java.util.ArrayList;
import java.util.List;

public class DeliveryLocationClient {

    public DeliveryLocationClient.Listener listener;
    public DeliveryLocationClient.Resolver resolver;
    public DeliveryLocationClient.Notifier notifier;

    public void searchAddress(DeliveryLocation deliveryLocation){
        DeliveryHelper.geocodeAddressGooglePlace(deliveryLocation.getCityAndArea() + deliveryLocation.getAddressDetail(), new AddressSearchCallback(this,deliveryLocation));
    }

    /**
     * Walks the text once. A run of digits becomes one Integer token holding the decimal value
     * with charClass 3, and every other character becomes a Char token holding its code and class
     * 1 or 2. For example, "ab12c" yields a, b, 12, c. Very long digit runs wrap around the int
     * range.
     */
    public final List<Compare> tokenize(String story){
        List <Compare> tokens = new ArrayList<Compare>();
        int index = 0;

        for(index = 0 ; index < story.length(); index ++){
            char c = story.charAt(index);

            int charClass = charClass(c);
            Compare token = new Compare();
            if(charClass ==0){
                //number
                int numberStart = index;

                int value = 0;

                for(index = numberStart; index < story.length(); index ++){
                    c = story.charAt(index);

                    charClass = charClass(c);
                    if(charClass != 0){
                        // Steps back one so the outer loop's increment lands on the first
                        // non-digit instead of skipping it. At the end of the text the index stays
                        // at the length and the outer loop stops.
                        index -= 1;
                        break;
                    }
                    value *= 10;
                    value += (c-'0');
                }
                token.type = Compare.TYPE.Integer;
                token.value = value;
                token.charClass = 3;
            }else{
                token.type = Compare.TYPE.Char;
                token.value = (int)c;
                token.charClass = charClass;
            }
            tokens.add(token);
        }

        return tokens;
    }

    /**
     * 0 means digit and 2 means other. Class 1 covers A–Z and a–z.
     */
    public final int charClass(char c){
        if(c>='0' && c<='9'){
            //number
            return 0;
        }else if((c>='A' && c<='Z')||(c>='a' && c<='z')){
            return 1;
        }else{
            //others
            return 2;
        }
    }

    /**
     * One token from tokenize. value is either a character code or a parsed number, and charClass
     * follows charClass(), plus 3 for numbers.
     */
    public static class Compare{
        public enum TYPE{
            Char,
            Integer
        };
        public int value;
        public int charClass;
        public TYPE type;

    }

    public interface Resolver {
    }
    public interface Listener {
    }
    public interface Notifier{
    }
}
