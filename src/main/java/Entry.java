/*
 * Selects the COLLE_INDI model type, builds a JNCreditBusinessModel from a fixed list of
 * positional inputs and prints its getResult value.
 */
import com.welmera.enums.ModelType;
import com.welmera.model.JNCreditBusinessModel;

import java.io.IOException;

public class Entry {
    public static void main(String[] args) throws IOException {
        ModelType.setModelType(ModelType.COLLE_INDI);
        JNCreditBusinessModel jnCreditBusinessModel = new JNCreditBusinessModel(2000000D,1,0,53,0,1,0,1,8,0,0D,1,1,1,0,0,0D,0D,0,174150D,0D,5573878D,253500D,253500D,5760028D,5506528D,2015312D,484000D,0D,0D,887470.56D,1,526100D,1700000D);
        System.out.println(jnCreditBusinessModel.getResult());
    }
}
