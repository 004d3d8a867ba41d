/*
 * Supplies empty default handlers for actions that page script triggers. X5WebView's handler calls
 * them once an adapter is set, so a subclass overrides only the actions it needs.
 */
package net.allerex.zaomeng.compoent_basic.tbs;

public class X5JsInterfaceAdapter {

    public void tabControl(String namejson, String urljson){

    }

    public void goToMyPerformanceActivity(String stuid, String name){

    }

    public void toContact(String stuid){

    }

    public void putRole(String role){

    }

    public void toDownloadFile(String href, String fileName){

    }

    public void putWhichPage(String whichPage){

    }

    public void fileSumbitSuccess(){

    }

    public void callPhone(String phoneNumber){

    }

}
