package auth.signin;

import android.accounts.Account;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import util.ParcelUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.SignInAccount;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

public final class SignInCreator implements Parcelable.Creator {
    public final int mode;

    public SignInCreator(int i) {
        this.mode = i;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end;
        switch (this.mode) {
            case 0: {
                end = ParcelUtils.validateObjectHeader(parcel);
                int field1 = 0;
                String field2 = null;
                String field3 = null;
                String field4 = null;
                String field5 = null;
                Uri field6 = null;
                String field7 = null;
                long field8 = 0L;
                String field9 = null;
                ArrayList field10 = null;
                String field11 = null;
                String field12 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case '\u0001':
                            field1 = ParcelUtils.readInt(parcel, header);
                            break;
                        case '\u0002':
                            field2 = ParcelUtils.createString(parcel, header);
                            break;
                        case '\u0003':
                            field3 = ParcelUtils.createString(parcel, header);
                            break;
                        case '\u0004':
                            field4 = ParcelUtils.createString(parcel, header);
                            break;
                        case '\u0005':
                            field5 = ParcelUtils.createString(parcel, header);
                            break;
                        case '\u0006':
                            field6 = (Uri) ParcelUtils.createParcelable(parcel, header, Uri.CREATOR);
                            break;
                        case '\u0007':
                            field7 = ParcelUtils.createString(parcel, header);
                            break;
                        case '\b':
                            field8 = ParcelUtils.readLong(parcel, header);
                            break;
                        case '\t':
                            field9 = ParcelUtils.createString(parcel, header);
                            break;
                        case '\n':
                            field10 = ParcelUtils.createTypedList(parcel, header, Scope.CREATOR);
                            break;
                        case '\u000b':
                            field11 = ParcelUtils.createString(parcel, header);
                            break;
                        case '\f':
                            field12 = ParcelUtils.createString(parcel, header);
                            break;
                        default:
                            ParcelUtils.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelUtils.ensureAtEnd(parcel, end);
                return new GoogleSignInAccount(field1, field2, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12);
            }
            case 1: {
                end = ParcelUtils.validateObjectHeader(parcel);
                int field1 = 0;
                ArrayList field2 = null;
                Account field3 = null;
                boolean field4 = false;
                boolean field5 = false;
                boolean field6 = false;
                String field7 = null;
                String field8 = null;
                ArrayList field9 = null;
                String field10 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case '\u0001':
                            field1 = ParcelUtils.readInt(parcel, header);
                            break;
                        case '\u0002':
                            field2 = ParcelUtils.createTypedList(parcel, header, Scope.CREATOR);
                            break;
                        case '\u0003':
                            field3 = (Account) ParcelUtils.createParcelable(parcel, header, Account.CREATOR);
                            break;
                        case '\u0004':
                            field4 = ParcelUtils.readBoolean(parcel, header);
                            break;
                        case '\u0005':
                            field5 = ParcelUtils.readBoolean(parcel, header);
                            break;
                        case '\u0006':
                            field6 = ParcelUtils.readBoolean(parcel, header);
                            break;
                        case '\u0007':
                            field7 = ParcelUtils.createString(parcel, header);
                            break;
                        case '\b':
                            field8 = ParcelUtils.createString(parcel, header);
                            break;
                        case '\t':
                            field9 = ParcelUtils.createTypedList(parcel, header, GoogleSignInOptionsExtensionParcelable.CREATOR);
                            break;
                        case '\n':
                            field10 = ParcelUtils.createString(parcel, header);
                            break;
                        default:
                            ParcelUtils.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelUtils.ensureAtEnd(parcel, end);
                return new GoogleSignInOptions(field1, field2, field3, field4, field5, field6, field7, field8, GoogleSignInOptions.R0(field9), field10);
            }
            default: {
                end = ParcelUtils.validateObjectHeader(parcel);
                String field4 = "";
                GoogleSignInAccount field7 = null;
                String field8 = "";
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c != '\u0004') {
                        if (c != '\u0007') {
                            if (c != '\b') {
                                ParcelUtils.skipUnknownField(parcel, header);
                            } else {
                                field8 = ParcelUtils.createString(parcel, header);
                            }
                        } else {
                            field7 = (GoogleSignInAccount) ParcelUtils.createParcelable(parcel, header, GoogleSignInAccount.CREATOR);
                        }
                    } else {
                        field4 = ParcelUtils.createString(parcel, header);
                    }
                }
                ParcelUtils.ensureAtEnd(parcel, end);
                return new SignInAccount(field4, field7, field8);
            }
        }
    }

    @Override
    public final Object[] newArray(int i) {
        switch (this.mode) {
            case 0:
                return new GoogleSignInAccount[i];
            case 1:
                return new GoogleSignInOptions[i];
            default:
                return new SignInAccount[i];
        }
    }
}
