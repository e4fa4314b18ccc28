/*
 * Holds the raw parsed value as it is and returns it through toString, so toString works only
 * after parse has stored a non-null object.
 */
package sources.retrofit2.bean.customparser;

public class ParserImp implements Parser<ParserImp> {

    public Object mObject;

    @Override
    public ParserImp parse(Object obj, Object... objects) throws Exception {
        mObject = obj;
        return this;
    }

    @Override
    public String toString() {
        return mObject.toString();
    }
}
